/*
 * Keeps a single process-wide alarm log. Each new alarm is first handed to registered listeners on
 * the Swing event thread, then appended as one comma-separated line to the file held by the
 * EntryManager base class. getEntries parses every line back into AlarmEntry objects. addEntry and
 * removeFilteredEntries use that result to rewrite the file when it reaches the configured size
 * limit or when a filter drops entries. The file-touching public methods are synchronized on the
 * one instance, so the read-then-rewrite in addEntry cannot interleave with another caller's
 * write.
 */
package com.rennemex.qms.iscsi.alarms;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmNotifyRunnable;
import com.rennemex.util.EntryManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class iAlarmManager extends EntryManager {

    /**
     * Fields per stored line, in order: time stamp, host name, device ID, application type,
     * description, severity; getEntries rejects a line with any other token count.
     */
    public static final int TOKEN_COUNT = 6;

    /**
     * Created lazily by instance() and cleared again in finalize(), after which the next
     * instance() call builds a fresh manager.
     */
    private static iAlarmManager m_instance = null;

    /**
     * Vector methods lock on the Vector itself, which notifyListeners also locks while copying the
     * list, so add and remove can be called from any thread.
     */
    public Vector m_AlarmListeners = new Vector();

    private iAlarmManager() {
    }

    /**
     * Synchronized on the class so two threads calling at once cannot each build a manager.
     */
    public static synchronized iAlarmManager instance() {
        if (m_instance == null) {
            m_instance = new iAlarmManager();
        }
        return m_instance;
    }

    public void addAlarmListener(AlarmListener listener) {
        m_AlarmListeners.addElement(listener);
    }

    public void removeAlarmListener(AlarmListener listener) {
        m_AlarmListeners.removeElement(listener);

    }

    /**
     * Copies the listeners into an array under the Vector's lock and hands that snapshot to
     * AlarmNotifyRunnable, so a listener added or removed afterwards does not change this
     * delivery. invokeLater queues the work on the Swing event thread, so addEntry returns before
     * any listener runs.
     */
    private void notifyListeners(AlarmEntry alarm) {
        AlarmListener[] listeners;

        synchronized (m_AlarmListeners) { /* Prevents concurrent read/write errors! */

            listeners = new AlarmListener[m_AlarmListeners.size()];

            m_AlarmListeners.copyInto(listeners);
        }

        if (listeners.length > 0) {
            AlarmNotifyRunnable runnable = new AlarmNotifyRunnable(alarm, listeners);

            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Listeners are told first, even when logging is disabled or the file is closed; the file is
     * written only when both m_enabled and m_open are set.
     */
    public synchronized void addEntry(Date timeStamp, String hostName, String deviceID,
            int applicationType, String description, int severity) {

        Trace.traceAt(Trace.LEVEL_TRACE, "In iAlarmManager.addEntry()");
        /*
         * Create an event and pass that to the listeners even before the write
         * to the file.
         */
        if (m_AlarmListeners.size() > 0) {
            AlarmEntry newAlarm = new AlarmEntry(timeStamp, hostName, deviceID, applicationType,
                    description, severity);

            notifyListeners(newAlarm);
        }

        if (m_enabled == true && m_open == true) {
            try {
                // Always true here, so the trim below always makes room for the new line.
                boolean bShouldWrite = true;
                // A missing or non-numeric limit turns off trimming; the alarm is still written.
                int iAlarmLimit = Integer.MAX_VALUE;
                try {
                    iAlarmLimit = new Integer(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY))
                            .intValue();
                } catch (NumberFormatException nfe) {
                    Trace.warn("Invalid AlarmLimit.  Exception " + nfe.toString() + ".");
                }
                int iAlarmCount = 0, iAlarmDiff = 0;
                String date = null;

                // getEntries reads the file through to its last line, so when no trimming happens
                // the new line below is written after the existing ones; an empty file yields
                // null, counted as zero.
                AlarmEntry[] alarms = getEntries();
                if (alarms == null) {
                    iAlarmCount = 0;
                } else {
                    iAlarmCount = alarms.length;
                }

                // Example: a limit of 100 with 100 stored alarms gives iAlarmDiff 0 + 1 = 1, so
                // entries 1..99 are rewritten and the new alarm brings the count back to 100. The
                // earliest-written lines sit at the lowest indexes and are the ones dropped.
                if (iAlarmCount >= iAlarmLimit) { // truncate the file
                    iAlarmDiff = iAlarmCount - iAlarmLimit;
                    if (bShouldWrite)
                        iAlarmDiff++;

                    // The kept entries are written back after truncate(), in their original order,
                    // using the same six-field layout as the new line.
                    truncate();

                    for (int i = iAlarmDiff; i < iAlarmCount; i++) {
                        date = QConstants.DATE_FORMAT.format(alarms[i].getTimeStamp());
                        // Write out time.
                        m_file.write(date.getBytes());
                        m_file.write(", ".getBytes());
                        // Write out host name
                        m_file.write(alarms[i].getHostName().getBytes());
                        m_file.write(", ".getBytes());
                        // Write out deviceID
                        m_file.write(alarms[i].getAdapterID().getBytes());
                        m_file.write(", ".getBytes());
                        // Write out Application Type
                        m_file.write(Integer.toString(alarms[i].getApplicationType()).getBytes());
                        m_file.write(", ".getBytes());
                        // Write out description
                        m_file.write(alarms[i].getDescription().getBytes());
                        m_file.write(", ".getBytes());
                        // Write out Severity
                        m_file.write(Integer.toString(alarms[i].getSeverity()).getBytes());
                        m_file.write(System.getProperty(
                                QConstants.getString("line_separator")).getBytes());
                    }

                }

                if (bShouldWrite) {
                    // Convert timeStamp to a string
                    date = QConstants.DATE_FORMAT.format(timeStamp);
                    m_file.write(date.getBytes());
                    m_file.write(", ".getBytes());
                    // Write out host name
                    m_file.write(hostName.getBytes());
                    m_file.write(", ".getBytes());
                    // Write out deviceID
                    m_file.write(deviceID.getBytes());
                    m_file.write(", ".getBytes());
                    // Write out Application Type
                    m_file.write(Integer.toString(applicationType).getBytes());
                    m_file.write(", ".getBytes());
                    // Write out description; commas and line breaks would split the line on read
                    m_file.write(description.replace(',', ';').replace('\r', ' ').replace('\n', ' ').getBytes());
                    m_file.write(", ".getBytes());
                    // Write out Severity
                    m_file.write(Integer.toString(severity).getBytes());
                    m_file.write(System.getProperty(QConstants.getString("line_separator"))
                            .getBytes());

                }
            } // try
            catch (IOException ex) {
                // A write failure is logged and swallowed; the listeners have already been
                // notified, so they can hold an alarm the file lacks.
                Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null filter clears the whole log. Otherwise the current entries pass through
     * filter.removeAlarms, and whatever it returns replaces the file contents, with the size limit
     * applied again in writeEntries.
     */
    public synchronized void removeFilteredEntries(AlarmFilter filter) {
        Trace.traceAt(Trace.LEVEL_LOW, "In iAlarmManager.writeFilteredEntries()");

        if (filter == null) {
            truncate();
            return;
        } else {

            AlarmEntry[] alarms = getEntries();

            alarms = filter.removeAlarms(alarms);
            writeEntries(alarms);
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out iAlarmManager.writeFilteredEntries()");

    }

    /**
     * Rewrites the file from entries, keeping only the last iAlarmLimit of them. Example: 105
     * entries and a limit of 100 give iAlarmDiff 5, so indexes 5..104 are written. With a null
     * array only truncate() runs.
     */
    private void writeEntries(AlarmEntry[] entries) {
        Trace.traceAt(Trace.LEVEL_LOW, "In iAlarmManager.writeEntries()");
        truncate();
        if (entries != null) {

            int iAlarmDiff = 0;

            int iAlarmLimit = 0;

            try {
                // If the limit is not numeric, every entry is kept.
                iAlarmLimit = Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
            } catch (NumberFormatException nfe) {
                iAlarmLimit = entries.length;
                Trace.warn("Invalid AlarmLimit.  Exception " + nfe.toString() + ".");

            }

            if (entries.length > iAlarmLimit) {
                iAlarmDiff = entries.length - iAlarmLimit;
            }

            try {
                truncate();

                for (int i = iAlarmDiff; i < entries.length; i++) {

                    m_file.write((QConstants.DATE_FORMAT.format(entries[i]
                            .getTimeStamp())).getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(entries[i].getHostName().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(entries[i].getAdapterID().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(entries[i].getApplicationType()).getBytes());
                    m_file.write(", ".getBytes());
                    // Descriptions are written as stored; unlike addEntry, commas and line breaks
                    // are not replaced here.
                    m_file.write(entries[i].getDescription().getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(entries[i].getSeverity()).getBytes());
                    m_file.write(System.getProperty(QConstants.getString("line_separator"))
                            .getBytes());
                }

            }
            // try
            catch (IOException ex) {
                Trace.warn("writeEntries () failed.  Exception " + ex.toString() + ".");
                ex.printStackTrace();
            }
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out iAlarmManager.writeEntries()");
    }

    /**
     * Parses the file from its start into a fresh array, reusing the inherited entryVector as
     * scratch space, which the synchronized modifier protects. Returns null when logging is
     * disabled, the file is closed or the file is empty, and an empty array when no line is valid.
     */
    public synchronized AlarmEntry[] getEntries() {
        Trace.traceAt(Trace.LEVEL_LOW, "In iAlarmManager.getAlarmEntries()");

        String lineString = null;
        Date timeStamp = null;
        String hostName = null;
        String deviceID = null;
        int appType = -1;
        String description = null;
        int severity = -1;
        String delims = QConstants.getString("_t_n_r_");
        entryVector.removeAllElements();

        if (m_enabled == true && m_open == true) {
            try {

                if (m_file.length() == 0L) { // If it is an empty file

                    return null;
                }

                m_file.seek(0); // beginning
                while ((lineString = m_file.readLine()) != null) {
                    // readLine yields one char per byte; re-encoding as ISO-8859-1 restores those
                    // bytes, which are then decoded with the platform default charset.
                    lineString = new String(lineString.getBytes("ISO-8859-1"));

                    StringTokenizer tokenizer = new StringTokenizer(lineString, delims);

                    if (tokenizer.countTokens() == TOKEN_COUNT) { // Valid # tokens so read it in..

                        // A failed date or number parse marks the line invalid, so it is dropped
                        // rather than stored with a value left over from the previous line.
                        boolean valid = true;
                        // Six tokens are consumed per pass, so this loop runs exactly once for a
                        // line that passed the count check.
                        while (tokenizer.hasMoreTokens()) {
                            try {
                                timeStamp = QConstants.DATE_FORMAT
                                        .parse(tokenizer.nextToken().trim());
                            } catch (ParseException pe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW,
                                        "iAlarmManager could not parse date string from file.");
                            }

                            hostName = tokenizer.nextToken().trim();
                            deviceID = tokenizer.nextToken().trim();

                            try {
                                appType = Integer.parseInt(tokenizer.nextToken().trim());
                            } catch (NumberFormatException nfe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW,
                                        "Error reading AlarmEntry app type (int) from alarms file.");
                            }

                            description = tokenizer.nextToken().trim();
                            try {
                                severity = Integer.parseInt(tokenizer.nextToken().trim());
                            } catch (NumberFormatException nfe) {
                                valid = false;
                                Trace.traceAt(Trace.LEVEL_LOW,
                                        "Error reading AlarmEntry severity (int) from alarms file.");
                            }
                            if (valid) { // so far
                                entryVector.add(new AlarmEntry(timeStamp, hostName, deviceID,
                                        appType, description, severity));
                            }
                        }
                    } else
                        Trace.traceAt(Trace.LEVEL_LOW,
                                "iAlarmManager.getEntries (): Invalid entry encountered and rejected.");

                }
            }

            catch (Exception ex) {
                // Any read error stops parsing, but the entries gathered up to that point are
                // still returned below.
                ex.printStackTrace();
            }
            AlarmEntry[] entries = new AlarmEntry[entryVector.size()];
            entryVector.copyInto(entries);

            Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
            Trace.traceAt(Trace.LEVEL_LOW, "Out iAlarmManager.getAlarmEntries()");
            return entries;

        } else {
            Trace.traceAt(Trace.LEVEL_LOW, "Out iAlarmManager.getAlarmEntries()");
            return null;
        }
    }

    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "In iAlarmManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

        m_instance = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "In iAlarmManager.finalize()");

    }
}
