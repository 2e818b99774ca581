package com.rennemex.util;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SendMailUsingAuthentication;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/** Event_HBA Manager
 * This class maintains the alarm information for the file record.
 * It also notifies any and all listeners when alarms are added.
 * This class uses the singleton pattern.
 *
 */
public class Event_HBAManager extends EntryManager {

    /** Stores the number of tokens that will be read from an event log entry.*/
    public static final int TOKEN_COUNT = 6;

    /** Stores the event listeners that are presently interested
     * in this manager and its notifications to events. */
    public Vector m_Event_HBAListeners = new Vector();
    
    /** Static instance reference to this instance.. */
    private static Event_HBAManager m_instance = new Event_HBAManager();
    
    /** Email notification instance reference.. */
    public SendMailUsingAuthentication m_Email = SendMailUsingAuthentication.instance();
    
    /** Constructor.
     *
     *
     * @exception  none
     * @return     none
     */
    private Event_HBAManager() { }

    /** Supplies the instance of this class when using the singleton pattern.
     *
     * @param      none
     *
     * @exception  none
     * @return     The Instance of this class.
     */
    public static Event_HBAManager instance() {
        // The single instance is created when the class loads, so every caller shares one listener
        // list and one log file.
        return m_instance;
    }
    
    /** Adds an object that listens for the detection of a
     * new alarm recording.
     *
     * @param      l is the Event_HBAListener looking for alarm being detected.
     *
     * @exception  none
     * @return     none
     */
    public void addEvent_HBAListener(Event_HBAListener l) {
        // The Vector is synchronized, so listeners may be added from any thread. Nothing checks
        // for duplicates, so a listener added twice is notified twice.
        m_Event_HBAListeners.addElement(l);
    }
    
    /** Removes an object from the list of objects that listen
     * for the detection of a new alarm recording.
     *
     * @param      l is the Event_HBAListener looking for alarm being detected.
     *
     * @exception  none
     * @return     none
     */    
    public void removeEvent_HBAListener(Event_HBAListener l) {
        // Only the first matching registration is removed. A listener added twice stays registered
        // once.
        m_Event_HBAListeners.removeElement(l);
    }

    /** Notifies all listeners a new alarm has been detected.
     *
     * @param      alarm is the Event_HBAEntry class.
     *
     * @exception  none
     * @return     none
     */
    private void notifyListeners(Event_HBAEntry alarm) {
        Event_HBAListener[] listeners;

        // Copy the listeners while holding the Vector's lock. Listeners can then add or remove
        // themselves during delivery without disturbing the array being walked.
        synchronized (m_Event_HBAListeners) {
            listeners = new Event_HBAListener[m_Event_HBAListeners.size()];
            m_Event_HBAListeners.copyInto(listeners);
        }

        // With no listeners, nothing is posted to the event queue.
        if (listeners.length > 0) {
            Event_HBANotifyRunnable runnable = new Event_HBANotifyRunnable(alarm, listeners);
            // Listeners run later on the Swing event thread, not on the thread calling addEntry.
            // They may update Swing components directly.
            javax.swing.SwingUtilities.invokeLater(runnable);
        }
    }
    
    /** Removes Event_HBAs from the log file.
     *
     * @param      iSelectionIndexes is an integer array of indexes
     *             that is the selection index to be removed.
     *
     * @exception  none
     * @return     An array of Event_HBAEntry references
     */
    public synchronized Event_HBAEntry[] RemoveEntry( final int[] iSelectionIndexes) {
        // Indexes refer to positions in the log as it is re-read now. If the file changed since
        // the caller built its view, different entries are removed.
        Event_HBAEntry[] alarms = getEntries();
        
        if (alarms == null) {
            return new Event_HBAEntry[0];
        }
        int iRemoveCount = iSelectionIndexes.length;
        // The size assumes every index is distinct and within 0..length-1. For example, 10 entries
        // with indexes {2, 5} leave 8 slots.
        Event_HBAEntry[] newEvent_HBAs = new Event_HBAEntry[alarms.length - iRemoveCount];

        Trace.warn("Total Items is " + alarms.length + " Items.");
        Trace.warn("Should have " + (alarms.length - iRemoveCount) + " Items.");

        int j = 0;
        for (int i = 0; i < alarms.length; i++) {
            boolean bAdd = true;
            for (int k = 0; k < iSelectionIndexes.length; k++) {
                Trace.warn("Checking:  " + iSelectionIndexes[k] + ".");
                if (i == iSelectionIndexes[k]) {
                    Trace.warn("Not adding:  " + iSelectionIndexes[k] + ".");
                    bAdd = false;
                    break;
                }           
            }

            if (bAdd) {
                // The bound keeps the copy inside the new array if more entries survive than the
                // slots allow.
                if (j < newEvent_HBAs.length) {
                    Trace.warn("Seem to be adding index:  " + j + ".");
                    newEvent_HBAs[j] = alarms[i];
                    j++;
                }
                else {
                    Trace.warn("Seem to be adding a invalid index:  " + j + ".");
                }
            }
        }

        // Rewriting goes through writeEntries, so the size limit and auto archiving apply here
        // too.
        writeEntries(newEvent_HBAs);
        return newEvent_HBAs;
    }
    
    /** Adds an entry to the log file, sending email and notifying
     * listeners as configured.
     *
     * @param      timeStamp is the date the Event_HBA occurred.
     *             hostName is the host where the Event_HBA originated.
     *             deviceID is the adapter the Event_HBA refers to.
     *             applicationType is the alarm application type.
     *             description is the description of the alarm event.
     *             severity is the severity, informational, warning, or.
     *                      critical of the alarm.
     *
     * @exception  none
     * @return     none
     */
    public synchronized void addEntry(Date timeStamp, String hostName, String deviceID, int applicationType, String description, int severity) {
        Trace.traceAt(Trace.LEVEL_TRACE, "In Event_HBAManager.addEntry()");
        String attachment = null;

        // Post mail
        if (m_Email != null && m_Email.isEmailNotificationEnabled()) {
            // Severity 0 is informational, 1 warning, 2 critical and 3 unknown. Each is mailed
            // only if its own option is on. Any other value passes this check.
            boolean bShouldSend = true;

            String severityString = null;
            
            if (severity == 0 && !m_Email.isInfoEnabled()) {
                bShouldSend = false;
            }
            else if (severity == 1 && !m_Email.isWarningEnabled()) {
                bShouldSend = false;
            }
            else if (severity == 2 && !m_Email.isErrorEnabled()) {
                bShouldSend = false;
            }
            else if (severity == 3 && !m_Email.isUnknownEnabled()) {
                bShouldSend = false;
            }
            
            if (bShouldSend) {
                // Severity 3 and every value outside 0..2 are labelled Unknown.
                switch (severity) {
                    case 0:
                    severityString = QConstants.getString("Informational");
                    break;
                    case 1:
                    severityString = QConstants.getString("Warning");
                    break;
                    case 2:
                    severityString = QConstants.getString("Critical");
                    break;
                    default:
                    severityString = QConstants.getString("Unknown");
                }
                
                String subject = severityString + QConstants.getString("Event_HBA_SANsurfer") + TypeConstants.getTypeString(applicationType) + QConstants.getString("Event_HBA_From_Host") + hostName;

                String message = QConstants.getString("Event_HBA_Application_Type") + TypeConstants.getTypeString(applicationType) + "\n";
                message += QConstants.getString("Event_HBA_Severity") + severityString + QConstants.getString("Event_HBA_Sep_n");
                message += QConstants.getString("Event_HBA_TimeStamp") + timeStamp + QConstants.getString("Event_HBA_Sep_n");
                message += QConstants.getString("Event_HBA_Host") + hostName + QConstants.getString("Event_HBA_Sep_n");
                message += QConstants.getString("Event_HBA_Adapter") + deviceID + QConstants.getString("Event_HBA_Sep_n");
                message += QConstants.getString("Event_HBA_Description") + description + QConstants.getString("Event_HBA_Sep_n");

                // The attachment is the host's saved file. It is mailed and then deleted.
                if (m_Email.isConfigAttachEnabled()) {
                    try {
                        if (ConnectionManager.instance() != null) {
                            // Any exception while saving or mailing is caught below, and then no
                            // mail is sent for this event.
                            Host host = ConnectionManager.instance().existsConnectedHost(hostName);
                            String fileNameString = host.saveToFile(false);
                            try {
                                m_Email.postMail(subject, message, fileNameString);
                            }
                            finally {
                                File file = new File(fileNameString);
                                file.delete();
                                // deleteOnExit is a fallback in case the immediate delete did not
                                // remove the file.
                                file.deleteOnExit();
                            }
                        }
                    } catch (Exception ex) {
                        Trace.warn("Unable to send alarm email.  Exception:  " + ex.toString() + ".");
                    }
                }
                else {
                    try {
                        // attachment is still null here, so the mail goes out without a file.
                        m_Email.postMail(subject, message, attachment);
                    } catch (Exception ex) {
                        Trace.warn("Unable to send alarm email.  Exception:  " + ex.toString() + ".");
                    }
                }
            }
        }

        if ((m_Event_HBAListeners.size() > 0) ||
            m_Email.isEmailNotificationEnabled() ) {
        // Post the notification.
            Event_HBAEntry newEvent_HBA = new Event_HBAEntry(timeStamp, hostName, deviceID, applicationType, description, severity);
            notifyListeners(newEvent_HBA);
        }
            
        // The entry is only written when logging is enabled and the file is open. Otherwise it is
        // only mailed and passed to listeners.
        if (m_enabled && m_open) {
            try{
                // A missing or non-numeric limit turns off trimming; the entry is still written.
                int iEvent_HBALimit = Integer.MAX_VALUE;
                try {
                    iEvent_HBALimit = (new Integer(Utilities.getProperty(QConstants.EVENT_HBA_LOG_SIZE_KEY))).intValue();
                }
                catch (NumberFormatException nfe) {
                    Trace.warn("Invalid Event_HBA Limit.  Exception " + nfe.toString() + ".");
                }
                int iEvent_HBACount = 0;
                int iEvent_HBADiff = 0;
                Event_HBAEntry[] alarms = getEntries();
                if(alarms == null) {
                    iEvent_HBACount = 0;
                }
                else {
                    iEvent_HBACount = alarms.length;
                }
                
                boolean bShouldWrite = true;
                // One extra entry is dropped so that the file holds the limit once the new entry
                // is appended. With a limit of 100 and 105 stored, the diff is 6: entries 6..104
                // (99 lines) are kept, plus the new one makes 100.
                if (bShouldWrite && iEvent_HBACount >= iEvent_HBALimit) {
                    iEvent_HBADiff = iEvent_HBACount - iEvent_HBALimit;
                    if (bShouldWrite) {
                        iEvent_HBADiff++;
                    }

                    // The file is emptied and the kept entries are rewritten oldest first. The
                    // oldest iEvent_HBADiff entries are left out.
                    truncate();
                    
                    String date = null;
                    for(int i = iEvent_HBADiff; i < iEvent_HBACount; i++) {
                        date = QConstants.DATE_FORMAT.format(alarms[i].getTimeStamp());
                        
                        m_file.write(date.getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(alarms[i].getHostName().getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(alarms[i].getAdapterID().getBytes());
                        m_file.write( ", ".getBytes());
                        m_file.write(Integer.toString(alarms[i].getApplicationType()).getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(alarms[i].getDescription().getBytes());
                        m_file.write( ", ".getBytes());
                        m_file.write(Integer.toString(alarms[i].getSeverity()).getBytes());

                        // Each line ends with the platform line separator that getEntries reads
                        // back with readLine.
                        m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                    }

                    // Add the old alarms to the archive...
                    if (Options.isAutoArchiveEnabled()) {
                        String logPath = Utilities.getProperty(Application.LOG_PATH_KEY);
                        // With no log path set, the archive file name is used on its own.
                        // Otherwise a trailing separator is ensured before it.
                        if (logPath == null) {
                            logPath = "";
                        }
                        else {
                            if (!logPath.endsWith(QConstants.getString("KEY_/"))) {
                                logPath = logPath + QConstants.getString("KEY_/");
                            }
                        }
                        
                        // A failed open is only logged. The archive loop still runs.
                        if (Event_HBAArchiveManager.instance().open(logPath + QConstants.EVENT_HBA_ARCHIVE_LOG_FILENAME_PATH) == false) {
                            Trace.warn(QConstants.getString("Unable_to_open_Event_HBA_Archive"));
                        }

                        for (int i = 0; i < iEvent_HBADiff; i++) {
                            Event_HBAArchiveManager.instance().addEntry(alarms[i].getTimeStamp(), alarms[i].getHostName(), alarms[i].getAdapterID(), alarms[i].getApplicationType(), alarms[i].getDescription(), alarms[i].getSeverity());
                        }
                    }
                }

                // getEntries read to end of file, and the rewrite above also ends at end of file.
                // Either way, the new line is appended after the existing ones.
                if (bShouldWrite) {
                    String date = QConstants.DATE_FORMAT.format(timeStamp);
                    
                    m_file.write(date.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(hostName.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(deviceID.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(applicationType).getBytes());
                    m_file.write(", ".getBytes());
                    // Commas and line breaks in the description would split the line on the
                    // next read, so they are written as other characters.
                    m_file.write(description.replace(',', ';').replace('\r', ' ').replace('\n', ' ').getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(severity).getBytes());

                    m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                }
            }
            catch(IOException ex) {
                Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
                ex.printStackTrace();
            }
        }
    }
    
    /** Removes the filtered entries.  These must be removed
     * from the log and the selection entries array.
     *
     * @param      'filter' is the Event_HBAFilter class.
     *             'selectedEntries' is the array of Event_HBA entries
     *             that are currently displayed and selected.
     *
     * @exception  none
     * @return     The array of filters Event_HBAEntries without removed selected entries.
     */
    public synchronized Event_HBAEntry[] RemoveFilteredEntry(Event_HBAFilter filter, Event_HBAEntry[] selectedEntries) {

        Trace.traceAt(Trace.LEVEL_LOW, "In Event_HBAManager.RemoveFilteredEntry()");
        // A null filter clears the whole log and returns null rather than an empty array.
        if (filter == null) {
            truncate();
            return null;
        }
        
        // Want to remove the selected entries that match the filter
        // from the file.
        Event_HBAEntry[] allEvent_HBAs = getEntries();
        Event_HBAEntry[] filteredEvent_HBAs = null;
        
        // Filter them.
        filteredEvent_HBAs = filter.filterEvent_HBAs(allEvent_HBAs);

        int iRemoveCount = selectedEntries.length;
        // The array can hold every entry. It is trimmed to the surviving entries after the loop.
        Event_HBAEntry[] newEvent_HBAs = new Event_HBAEntry[allEvent_HBAs.length];

        Trace.warn("Total Items is " + allEvent_HBAs.length + " Items.");
        Trace.warn("Should have " + (allEvent_HBAs.length - iRemoveCount) + " Items.");

        int j = 0;
        for (int i = 0; i < allEvent_HBAs.length; i++) {
            boolean bAdd = true;
            for (int k = 0; k < selectedEntries.length; k++) {

                // If it matches the filter and matches the selected entries...remove it.
                if (filter.alarmMatchesFilter(allEvent_HBAs[i])) {
                    if (allEvent_HBAs[i].equals(selectedEntries[k])) {
                        bAdd = false;
                        break;
                    }
                }            
            }

            if (bAdd) {
                if (j < newEvent_HBAs.length) {
                    newEvent_HBAs[j] = allEvent_HBAs[i];
                    j++;
                }
                else {
                    Trace.warn("Seem to be adding a invalid index:  " + j + ".");
                }
            }
        }
        Event_HBAEntry[] keptEvent_HBAs = new Event_HBAEntry[j];
        System.arraycopy(newEvent_HBAs, 0, keptEvent_HBAs, 0, j);
        newEvent_HBAs = keptEvent_HBAs;
        writeEntries(newEvent_HBAs);

        Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.RemoveFilteredEntry()");
        // The result is filtered again, so the caller gets the entries it should now display, not
        // the whole log.
        return filter.filterEvent_HBAs(newEvent_HBAs);

    }

    /** Removes Event_HBA entries from the file using the filter.
     * A null filter clears the whole log.
     *
     * @param      filter is the Event_HBAFilter class
     *
     * @exception  none
     * @return     none
     */
    public synchronized void removeFilteredEntries(Event_HBAFilter filter) {
        
        Trace.traceAt(Trace.LEVEL_LOW, "In Event_HBAManager.writeFilteredEntries()");
        // A null filter empties the log.
        if (filter == null) {
            truncate();
            return;
        }
        Event_HBAEntry[] alarms = getEntries();
        // Whatever the filter keeps becomes the new log contents, subject to the size limit in
        // writeEntries.
        writeEntries(filter.removeEvent_HBAs(alarms));
        Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.writeFilteredEntries()");
    }
    
    /** Writes a set of Event_HBA entries to the file.
     * Entries beyond the log size limit are moved to the archive
     * when auto archiving is enabled.
     *
     * @param      entries is the list of Event_HBA entries to write.
     *
     * @exception  none
     * @return     none
     */
    private void writeEntries(Event_HBAEntry[] entries) {

        Trace.traceAt(Trace.LEVEL_LOW, "In Event_HBAManager.writeEntries()");
        // Truncating first means a null array leaves the log empty.
        truncate();
        if (entries == null) {
            Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.writeEntries()");
            return;
        }
        
        int iEvent_HBADiff = 0;
        int iEvent_HBALimit = 0;
        try {
            // If the property is not a number, every entry is kept.
            iEvent_HBALimit = Integer.parseInt(Utilities.getProperty(QConstants.EVENT_HBA_LOG_SIZE_KEY));
        }
        catch (NumberFormatException nfe) {
            iEvent_HBALimit = entries.length;
            Trace.warn("Invalid Event_HBA Limit.  Exception " + nfe.toString() + ".");
        }

        // With 120 entries and a limit of 100, the diff is 20. Entries 20..119 are written, and
        // 0..19 are archived.
        if (entries.length > iEvent_HBALimit) {
            iEvent_HBADiff = entries.length - iEvent_HBALimit;
        }

        try {
            truncate();

            for (int i = iEvent_HBADiff; i < entries.length; i++) {
                
                // Null slots, such as those left unfilled by the removal methods, are skipped when
                // writing.
                if(entries[i] != null) {                
                    m_file.write(QConstants.DATE_FORMAT.format(entries[i].getTimeStamp()).getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(entries[i].getHostName().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(entries[i].getAdapterID().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(entries[i].getApplicationType()).getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(entries[i].getDescription().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(entries[i].getSeverity()).getBytes());

                    m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
                }
            }
            
            // Add the old alarms to the archive...
            if (Options.isAutoArchiveEnabled()) {
                String logPath = Utilities.getProperty(Application.LOG_PATH_KEY);
                if (logPath == null) {
                    logPath = "";
                }
                else {
                    if (!logPath.endsWith(QConstants.getString("KEY_/"))) {
                        logPath = logPath + QConstants.getString("KEY_/");
                    }
                }
                
                if (Event_HBAArchiveManager.instance().open(logPath + QConstants.EVENT_HBA_ARCHIVE_LOG_FILENAME_PATH) == false) {
                    Trace.warn(QConstants.getString("Unable_to_open_Event_HBA_Archive"));
                }

                for (int i = 0; i < iEvent_HBADiff; i++) {
                    Event_HBAArchiveManager.instance().addEntry(entries[i].getTimeStamp(), entries[i].getHostName(), entries[i].getAdapterID(), entries[i].getApplicationType(), entries[i].getDescription(), entries[i].getSeverity());
                }
            }
        }
        catch(IOException ex) {
            Trace.warn("writeEntries () failed.  Exception " + ex.toString() + ".");
            ex.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.writeEntries()");
    }

    /** Gets the entries from the file.
     *
     * @exception  none
     * @return     The Event_HBAEntry[] that was read from the file.
     */
    public synchronized Event_HBAEntry[] getEntries() {

        // Each call re-reads the whole file, so results always reflect the file's current
        // contents.
        Trace.traceAt(Trace.LEVEL_LOW, "In Event_HBAManager.getEvent_HBAEntries()");
        String lineString = null;
        Date timeStamp = null;
        String hostName = null;
        String deviceID = null;
        int appType = -1; // Set to invalid as defaults.
        String description = null;
        int severity = -1; // Set to invalid as defaults.
        
        // Delimiters separating the fields of a log line.
        String delims = QConstants.getString("_t_n_r_");
        StringTokenizer tokenizer;

        // entryVector is shared state. These methods are synchronized, so concurrent reads cannot
        // interleave their entries.
        entryVector.removeAllElements();
        if (m_enabled && m_open) {
            try {

                // An empty file yields null, not an empty array. Callers that take length need to
                // expect this.
                if (m_file.length() == 0) {
                    return null;
                }

                // readLine starts from the beginning. After the loop, the file pointer is left at
                // end of file.
                m_file.seek(0);
                while((lineString = m_file.readLine()) != null ) {
                    lineString = new String(lineString.getBytes("ISO-8859-1"));
                    tokenizer = new StringTokenizer(lineString, delims);
                    // Only lines with exactly TOKEN_COUNT fields are read. Lines with more or
                    // fewer are rejected whole.
                    if (tokenizer.countTokens() == TOKEN_COUNT) {
                        boolean valid = true;

                        // Each pass consumes all six tokens, so this loop body runs once per line.
                        while (tokenizer.hasMoreTokens()) {
                            try {
                                timeStamp = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
                            }
                            catch (ParseException pe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW, "Event_HBAManager could not parse date string from file.");
                            }
                            hostName = tokenizer.nextToken().trim();
                            deviceID = tokenizer.nextToken().trim();
                            try {
                                appType  = Integer.parseInt(tokenizer.nextToken().trim());
                            }
                            catch (NumberFormatException nfe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW, "Error reading Event_HBAEntry app type (int) from alarms file.");
                            }
                            description = tokenizer.nextToken().trim();
                            try {
                                severity = Integer.parseInt(tokenizer.nextToken().trim());
                            }
                            catch (NumberFormatException nfe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW, "Error reading Event_HBAEntry severity (int) from alarms file.");
                            }
                            
                            // A line with an unparseable date, type or severity is skipped. Fields
                            // left over from earlier lines are never stored.
                            if (valid) {
                                entryVector.add(new Event_HBAEntry(timeStamp, hostName, deviceID, appType, description, severity));
                            }
                        }
                    }
                    else {
                        Trace.traceAt(Trace.LEVEL_LOW, "Event_HBAManager.getEntries (): Invalid entry encountered and rejected.");
                    }
                }
                
            }
            catch(Exception ex) {
                 ex.printStackTrace();
            }

            Event_HBAEntry[] entries = new Event_HBAEntry[entryVector.size()];
            entryVector.copyInto(entries);
            Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
            Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.getEvent_HBAEntries()");
            return entries;
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out Event_HBAManager.getEvent_HBAEntries()");
        // When logging is disabled or the file is not open, the result is null.
        return null;
    }
    
    /** Ensures that the instance reference is null when done so that
     * the entire application can complete its shutdown.
     *
     * @exception  Throwable t
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "In Event_HBAManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
        // Clearing the static reference lets the instance be released at shutdown.
        m_instance = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "In Event_HBAManager.finalize()");
    }
}
