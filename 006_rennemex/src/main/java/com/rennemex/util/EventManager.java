/*
 * Keeps a single event log in a file inherited from EntryManager and passes new events to
 * registered listeners on the Swing event thread. addEntry first hands the event to any listeners.
 * Then, when logging is enabled and the file is open, it reads the log back through getEntries,
 * trims the oldest lines to stay within the configured size, and appends the event as one line of
 * four comma-separated fields. RemoveEntry and writeEntries use the same read-back to rewrite the
 * file without chosen entries. The public methods that touch the file are synchronized on the one
 * instance, so reads and rewrites do not interleave.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class EventManager extends EntryManager
{
    /**
     * Number of fields in each line addEntry writes: timestamp, application type, description and
     * severity. getEntries skips lines with any other count.
     */
    public static final int  TOKEN_COUNT = 4;

    /**
     * Created eagerly when the class loads; the private constructor leaves instance() as the only
     * way to reach it.
     */
    private static EventManager m_instance = new EventManager();

    /**
     * Registered listeners. Vector's own locking covers add and remove, and notifyListeners locks
     * it while copying.
     */
    private Vector m_Listeners = new Vector();

    private EventManager()
    {
    }
    
    public static EventManager instance()
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.instance");
        Trace.traceAt(Trace.LEVEL_TRACE, "Out EventManager.instance.  Returns:  " + m_instance + ".");
        return m_instance;
    }

    /**
     * addElement does not check for duplicates, so a listener added twice appears twice in the
     * array handed to each notification.
     */
    public void addEventLogListener(EventLogListener listener)
    {
        m_Listeners.addElement(listener);
    }
    
    public void removeEventLogListener(EventLogListener listener)
    {
        // removeElement drops only the first occurrence that matches by equals.
        m_Listeners.removeElement(listener);
    }
 
    
    /**
     * Copies the listeners under the Vector's lock, so the snapshot stays consistent while other
     * threads add or remove listeners. The event is then queued with invokeLater, so delivery
     * happens later on the Swing event thread and this call returns without waiting.
     */
    private void notifyListeners(EventEntry event)
    {
        EventLogListener[] listeners;
        
        synchronized(m_Listeners)
        {
            listeners = new EventLogListener[m_Listeners.size()];
            m_Listeners.copyInto(listeners);
        }
        
        // No runnable is queued when nobody is listening.
        if ( listeners.length > 0) {
            EventLogNotifyRunnable r = new EventLogNotifyRunnable(event, listeners);
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Removes entries by their position in the array getEntries returns, rewrites the file and
     * returns the kept entries. It returns null when getEntries yields null (disabled, closed or
     * empty file). Example: five entries and indices {1, 3} give a three-slot array holding
     * entries 0, 2 and 4.
     */
    public synchronized EventEntry[] RemoveEntry(int impArray[])
    {
        EventEntry[] prevArray = getEntries();
        int iRemoveCount = impArray.length;
        EventEntry[] newArray = null;
        if (prevArray != null)
        {
            // Sized on the assumption that each index is distinct and in range. A repeated or
            // out-of-range index removes nothing extra, so more entries qualify than there are
            // slots. For example, five entries and {1, 1} give three slots for the kept entries 0,
            // 2, 3 and 4.
            newArray = new EventEntry[prevArray.length - iRemoveCount];
        }

        if ((prevArray != null) && (newArray != null))
        {
            int j = 0;
            for (int i = 0; i < prevArray.length; i++)
            {
                boolean bAdd = true;
                // Scans the whole index list for each entry, so the order of the indices does not
                // matter.
                for (int k = 0; k < impArray.length; k++)
                {
                    if (i == impArray[k])
                    {
                        bAdd = false;
                        break;
                    }
                }
                
                // The j bound stops surplus kept entries from overflowing newArray. In the {1, 1}
                // example, entry 4 finds no slot and is dropped with the warning below.
                if (bAdd && j < newArray.length)
                {
                    // Only copy it if it was not selected to be removed, 
                    // and if there is space in the array
                    newArray[j] = prevArray[i];
                    j++;
                }
                else if (bAdd)
                    Trace.warn("Seem to be adding a invalid index:  " + j + ".");
            }

                
            writeEntries(newArray);
            return newArray;
        }

        return newArray;
    }

    /**
     * Rewrites the whole file from entries, keeping only the newest ones that fit within the
     * configured log size, and skips null slots. It is not synchronized itself and runs under
     * RemoveEntry's lock.
     */
    private void writeEntries(EventEntry[] entries)
    {
        Trace.traceAt(Trace.LEVEL_LOW,"In EventManager.writeEntries()");
        truncate();

        if (entries != null)
        {
            int iEventDiff=0;
            int iEventLimit = 0;
            
            try
            {
                // A missing or non-numeric limit keeps every entry.
                iEventLimit = Integer.parseInt(Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY));
            }
            catch (NumberFormatException nfe)
            {
                iEventLimit = entries.length;
                Trace.warn("Invalid Event Limit.  Exception " + nfe.toString() + ".");
            }
                
            // Drops the oldest lines. With 7 entries and a limit of 5, iEventDiff is 2 and entries
            // 2 through 6 are written.
            if (entries.length > iEventLimit)
                iEventDiff = entries.length-iEventLimit;
            
            try
            {
                truncate();
                
                for (int i = iEventDiff; i<entries.length; i++)
                {
                    // Make sure its valid first
                    if (entries[i] != null)
                    {
                        // Uses the same four-field layout as addEntry, so getEntries can parse the
                        // rewritten file.
                        String date = QConstants.DATE_FORMAT.format(entries[i].getTimeStamp());
                        m_file.write(date.getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(Integer.toString(entries[i].getApplicationType()).getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(entries[i].getDescription().getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(Integer.toString(entries[i].getSeverity()).getBytes());
                        // The line separator comes from a system property whose key is looked up
                        // in QConstants.
                        m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                    }
                }
            }
            catch (IOException ex)
            {
                Trace.warn("writeEntries () failed.  Exception " + ex.toString() + ".");
                ex.printStackTrace();
            }
        }
        Trace.traceAt(Trace.LEVEL_LOW,"Out EventManager.writeEntries()");
    }
 
    /**
     * Records one event. Listeners hear of it whatever the logging state. It is written to the
     * file only when logging is enabled, the file is open and the severity filter lets it through,
     * and old lines are trimmed before that write.
     */
    public synchronized void addEntry(Date timeStamp, int type, int severity, String description)
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.addEntry");

        // We now INFORM any Listeners of the event, regardless of whether a 
        // logging is enabled!
        if(m_Listeners.size() > 0)
        {
            // The entry object is built only for listeners; the file write below uses the raw
            // arguments.
            EventEntry entry = new EventEntry(type, severity, timeStamp, description);
            notifyListeners(entry);
        }
        
        if (m_enabled && m_open)
        {
            try
            {

                // A missing or non-numeric limit turns off trimming; the entry is still written.
                int iEventLimit = Integer.MAX_VALUE;
                try
                {
                    iEventLimit = new Integer(Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY)).intValue();
                }
                catch (NumberFormatException nfe)
                {
                    Trace.warn("Invalid Event Limit.  Exception " + nfe.toString() + ".");
                }
                int iEventCount = 0, iEventDiff = 0;

                // Besides giving the count, reading a non-empty file to its end leaves the file
                // pointer there, so the new line below is appended after the existing ones.
                EventEntry[] entries = getEntries();

                if (entries == null)
                    iEventCount = 0;
                else
                    iEventCount = entries.length;


                // If user does not want Informational or Warning events logged,
                // they are not written to file
                boolean bShouldWrite = true;

                // Severity 0 and 1 are each gated by a property. Boolean parsing gives true only
                // for "true" in any case, so a missing property suppresses them. Every other
                // severity is always written.
                if ((severity == 0))
                {
                    boolean bLogInfoMessages = (new Boolean(Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY))).booleanValue();
                    if (bLogInfoMessages == false)
                        bShouldWrite = false;
                }
                else if ((severity == 1))
                {
                    boolean bLogWarnMessages = (new Boolean(Utilities.getProperty(QConstants.LOG_WARNING_KEY))).booleanValue();
                    if (bLogWarnMessages == false)
                        bShouldWrite = false;
                }

                // File has reached the entry limit, so
                // Entry(s) have to be removed from beginning.
                // NOTE:  This does not take into account whether the incoming event
                //        has to be written or NOT.  If the incoming entry wouldn't
                //        qualify to be written, it doesn't matter that we flush
                //        off some entries.  It will qualify next time!
                if ((iEventCount >= iEventLimit))
                {
                    iEventDiff = iEventCount - iEventLimit;

                    // If an entry is already ready to be written, make space for it.
                    if (bShouldWrite)
                        iEventDiff++;

                    // The file is cleared and the kept lines rewritten in order, so the new event
                    // lands after them.
                    truncate();

                    // Rewrite the remaining entries, starting with the offset.
                    for (int i = iEventDiff; i < iEventCount; i++)
                    {
                        String date = QConstants.DATE_FORMAT.format(entries[i].getTimeStamp());
                        m_file.write(date.getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(Integer.toString(entries[i].getApplicationType()).getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(entries[i].getDescription().getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(Integer.toString(entries[i].getSeverity()).getBytes());
                        m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                    }
                }

                if (bShouldWrite)
                {
                    String date = QConstants.DATE_FORMAT.format(timeStamp);
                    m_file.write(date.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(type).getBytes());
                    m_file.write(", ".getBytes());
                    // Commas and line breaks in the description are replaced, so the description
                    // cannot add extra separators or split the record across lines.
                    m_file.write(description.replace(',', ';').replace('\r', ' ').replace('\n', ' ').getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(severity).getBytes());
                    m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                }
            }
            catch (IOException ex)
            {
                Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
                ex.printStackTrace();
            }
        }

        Trace.traceAt(Trace.LEVEL_TRACE,"Out EventManager.addEntry");
    }

    /**
     * Returns null when disabled, not open or the file is empty; otherwise an array, possibly
     * empty. Lines without exactly TOKEN_COUNT tokens, or with an unparseable date or number, are
     * skipped. Any other exception is printed and null is returned.
     */
    public synchronized EventEntry[] getEntries()
    {
        Trace.traceAt(Trace.LEVEL_LOW,"In EventManager.getEntries()");
        String lineString = null;
        int severity = 3;
        int type = 4;
        Date date = null;
        String description = null;
        String junk = null;
        // Token delimiters come from QConstants, and the same delimiters split every line.
        String delims = QConstants.getString("_t_n_r_");
        StringTokenizer tokenizer;
        boolean valid = true;

        // entryVector is inherited and reused across calls. Clearing it first keeps earlier
        // results out of this read.
        entryVector.removeAllElements();
        if(m_enabled && m_open)
        {
            try
            {
                if(m_file.length() == 0)
                    return null;

                // Always reads from the start, whatever position an earlier write left.
                m_file.seek(0);
                while((lineString = m_file.readLine()) != null)
                {
                    // RandomAccessFile.readLine widens each byte to one char. Taking the
                    // ISO-8859-1 bytes recovers the raw bytes, which are then decoded with the
                    // platform default charset, the charset getBytes() used when writing.
                    lineString = new String(lineString.getBytes("ISO-8859-1"));
                    // Tokenize line
                    tokenizer = new StringTokenizer(lineString, delims);
                    valid = true;

                    if(tokenizer.countTokens() == TOKEN_COUNT)
                    {
                        // With exactly TOKEN_COUNT tokens, one pass consumes all four, so this
                        // loop body runs once per line.
                        while(tokenizer.hasMoreTokens())
                        {
                            // Get timestamp
                            try
                            {
                                date = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
                            }
                            catch(ParseException pe)
                            {
                                // A failed field marks the line invalid, but parsing continues so
                                // that all four tokens are consumed.
                                valid = false;
                                Trace.warn("Failed to parse Event date: " + pe.toString());
                            }
                            // Get application type
                            try
                            {
                                type = Integer.parseInt(tokenizer.nextToken().trim());
                            }
                            catch(NumberFormatException nfe1)
                            {
                                valid = false;
                                Trace.warn("Failed to parse Event application type: " + nfe1.toString());
                            }
                            // Get description
                            description = tokenizer.nextToken().trim();

                            // Get severity
                            try
                            {
                                severity = Integer.parseInt(tokenizer.nextToken().trim());
                            }
                            catch(NumberFormatException nfe2)
                            {
                                valid = false;
                                Trace.warn("Failed to parse Event severity: " + nfe2.toString());
                            }

                            // Add entry
                            if(valid)
                            {
                                entryVector.add(new EventEntry(type, severity, date, description));
                            }
                        }
                    }
                    else
                    {
                        Trace.traceAt(Trace.LEVEL_LOW,"EventManager.getEntries (): Invalid entry encountered and ignored.");
                    }
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                return null;
            }


            Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
            // Copied into a fresh array, so callers do not hold the shared vector.
            EventEntry[] results = new EventEntry[entryVector.size()];
            entryVector.copyInto(results);
            Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries().  Returns:  "+ entryVector.toArray() + ".");
            return results;
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries().  Returns:  "+ null + ".");
        return null;
    }

    /**
     * Clears the static singleton reference before handing on to the superclass finalizer.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "In EventManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
        m_instance = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "Out EventManager.finalize()");
    }
}
