/*
 * Keeps a single shared event log whose entries are stored one per line in a file managed by
 * EntryManager, each line holding a date, an application type, a description and a severity
 * separated by ", ". addEntry tells registered listeners about every new event on the Swing event
 * thread, filters it by severity settings, trims the oldest stored lines to the configured size
 * limit and appends the new line. RemoveEntry drops selected indexes and rewrites the file through
 * writeEntries, and getEntries parses the file back into EventEntry objects. The public methods
 * that touch the file are synchronized on the one instance.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The EventManager manages the event log for the user.
 * It handles the reading, deleting, and creation of the actual log
 * itself.
 */

public class EventManager extends EntryManager {
	/**
	 * Fields per stored line; getEntries skips any line whose token count differs, which is why
	 * addEntry replaces commas in descriptions before writing.
	 */
	public static final int TOKEN_COUNT = 4;
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static EventManager m_instance = new EventManager ();

	/**
	 * Vector methods lock the vector themselves, so listeners may be added or removed from any
	 * thread; adding the same listener twice registers it twice, and each removal drops one
	 * occurrence.
	 */
	private Vector m_Listeners = new Vector ();

	private EventManager () {
	}

	public static EventManager instance () {

		Trace.traceAt (400, "In EventManager.instance");
		Trace.traceAt (400, "Out EventManager.instance.  Returns:  " + m_instance + ".");

		return m_instance;
	}

	public void addEventLogListener (EventLogListener listener) {
		m_Listeners.addElement (listener);
	}

	public void removeEventLogListener (EventLogListener listener) {
		m_Listeners.removeElement (listener);
	}

	/**
	 * Copying under the vector's lock gives this delivery a fixed list even if listeners change
	 * meanwhile; invokeLater runs it on the Swing event thread after addEntry returns.
	 */
	private void notifyListeners (EventEntry event) {
		EventLogListener [] listeners;

		synchronized (m_Listeners) {
			listeners = new EventLogListener [m_Listeners.size ()];
			m_Listeners.copyInto (listeners);
		}

		if (listeners.length > 0) {
			EventLogNotifyRunnable runnable = new EventLogNotifyRunnable (event, listeners);
			SwingUtilities.invokeLater (runnable);
		}
	}

	/**
	 * Indexes refer to the order getEntries returns and must be distinct and in range for the
	 * sizes to match. For example, 5 entries with indexes {1, 3} give a new array of 3 holding
	 * entries 0, 2 and 4. Returns null and writes nothing when the log cannot be read.
	 */
	public synchronized EventEntry [] RemoveEntry (int [] iSelectionIndexes) {

		EventEntry	[] events			= getEntries ();
		EventEntry	[] newEvents;
		boolean		bAdd;
		int			j;
		int			iRemoveCount;

		if (events == null) {
			return null;
		}
		j				= 0;
		iRemoveCount	= iSelectionIndexes.length;
		newEvents	= new EventEntry [events.length - iRemoveCount];

		for (int i = 0; i < events.length; i++) {
			bAdd = true;

			for (int k = 0; k < iSelectionIndexes.length; k++) {
				if (i == iSelectionIndexes [k]) {
					bAdd = false;
					break;
				}
			}

			// With a repeated index fewer entries are removed than counted, so a kept entry that
			// no longer fits is logged and dropped.
			if ( (bAdd) && (j < newEvents.length)) {
				newEvents [j] = events [i];
				j++;
			}
			else if (bAdd) {
				Trace.warn ("Seem to be adding a invalid index:  " + j + ".");
			}
		}

		// writeEntries may trim to the size limit, so the returned array can hold more entries
		// than the file then does.
		writeEntries (newEvents);

		return newEvents;
	}

	/**
	 * Rewrites the log keeping only the newest entries up to the configured limit. For example, 12
	 * entries with a limit of 10 skip the first 2. If the limit does not parse, every entry is
	 * written.
	 */
	private void writeEntries (EventEntry[] entries) {
		Trace.traceAt (900, "In EventManager.writeEntries()");

		int iEventDiff = 0;
		int iEventLimit = 0;

		truncate ();

		if (entries != null) {
			try {
				iEventLimit = Integer.parseInt (Utilities.getProperty (QConstants.EVENT_LOG_SIZE_KEY));
			}
			catch (NumberFormatException nfe) {
				iEventLimit = entries.length;
				Trace.warn ("Invalid Event Limit.  Exception " + nfe.toString () + ".");
			}

			if (entries.length > iEventLimit) {
				iEventDiff = entries.length - iEventLimit;
			}

			try {
				truncate ();

				for (int i = iEventDiff; i < entries.length; i++) {
					if (entries [i] != null) {
						String date	= QConstants.DATE_FORMAT.format (entries [i].getTimeStamp ());

						m_file.write (date.getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (Integer.toString (entries [i].getApplicationType ()).getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (entries [i].getDescription ().getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (Integer.toString (entries [i].getSeverity ()).getBytes ());
						m_file.write (System.getProperty (QConstants.getString ("line_separator")).getBytes ());
					}
				}
			} catch (IOException ex) {
				Trace.warn ("writeEntries () failed.  Exception " + ex.toString () + ".");
				ex.printStackTrace ();
			}
		}
		Trace.traceAt (900, "Out EventManager.writeEntries()");
	}

	public synchronized void addEntry (	Date timeStamp,
									 	int type,
									 	int severity,
									 	String description) {

		Trace.traceAt (400, "In EventManager.addEntry");
		// Listeners hear about every event, even when logging is disabled or the severity filter
		// below suppresses the write.
		if (m_Listeners.size () > 0) {
			EventEntry entry = new EventEntry (type, severity, timeStamp, description);
			notifyListeners (entry);
		}

		if (m_enabled && m_open) {
			try {
				// A missing or non-numeric limit turns off trimming; the entry is still written.
				int iEventLimit	= Integer.MAX_VALUE;
				try {
					iEventLimit	= new Integer (Utilities.getProperty (QConstants.EVENT_LOG_SIZE_KEY)).intValue ();
				}
				catch (NumberFormatException nfe) {
					Trace.warn ("Invalid Event Limit.  Exception " + nfe.toString () + ".");
				}
				int iEventCount	= 0;
				int iEventDiff	= 0;
				// The whole log is read just to count it; that read also leaves the file position
				// at the end, so when no trimming happens the new line lands after the last one.
				EventEntry [] events	= getEntries ();
				if (events == null) {
					iEventCount	= 0 ;
				}
				else {
					iEventCount	= events.length;
				}
				boolean bShouldWrite	= true;

				// severity 0: informational, 1: warning
				if (severity == 0) {
					// Boolean parsing gives false for anything but "true" in any case, including a
					// missing property, so informational events are written only when the setting
					// says true; severities other than 0 and 1 are always written.
					boolean bLogInfoMessages = new Boolean (Utilities.getProperty (QConstants.LOG_INFORMATIONAL_KEY)).booleanValue ();

					if (!bLogInfoMessages) {
						bShouldWrite	= false;
					}
				}
				else if (severity == 1) {
					boolean bLogWarnMessages = new Boolean (Utilities.getProperty (QConstants.LOG_WARNING_KEY)).booleanValue ();

					if (!bLogWarnMessages) {
						bShouldWrite	= false;
					}
				}

				// Drops the oldest entries when the stored count reaches the limit, plus one more
				// when the new entry will be appended. For example, a limit of 10 with 12 stored
				// keeps 9, and the new entry makes 10.
				if (iEventCount >= iEventLimit) {
					iEventDiff	= iEventCount - iEventLimit;

					if (bShouldWrite) {
						// The extra slot is freed only when the new entry will be written, so a
						// suppressed event still trims the log to exactly the limit.
						iEventDiff++;
					}

					truncate ();

					// Stored descriptions were already cleaned when first written, so they are
					// copied back unchanged.
					for (int i = iEventDiff; i < iEventCount; i++) {
						String date	= QConstants.DATE_FORMAT.format (events [i].getTimeStamp ());

						m_file.write (date.getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (Integer.toString (events [i].getApplicationType ()).getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (events [i].getDescription ().getBytes ());
						m_file.write (", ".getBytes ());
						m_file.write (Integer.toString (events [i].getSeverity ()).getBytes ());
						m_file.write (System.getProperty (QConstants.getString ("line_separator")).getBytes ());
					}
				}

				if (bShouldWrite) {

					String date	= QConstants.DATE_FORMAT.format (timeStamp);

					m_file.write (date.getBytes ());
					m_file.write (", ".getBytes ());
					m_file.write (Integer.toString (type).getBytes ());
					m_file.write (", ".getBytes ());
					// Commas become semicolons and line breaks become spaces so the entry stays on
					// one line with four fields.
					m_file.write (description.replace (',', ';').replace ('\r', ' ').replace ('\n', ' ').getBytes ());
					m_file.write (", ".getBytes ());
					m_file.write (Integer.toString (severity).getBytes ());
					m_file.write (System.getProperty (QConstants.getString ("line_separator")).getBytes ());
				}

			} catch (IOException ex) {
				Trace.warn ("Add of Entry failed.  Exception " + ex.toString () + ".");
				ex.printStackTrace ();
			}
		}
		Trace.traceAt (400, "Out EventManager.addEntry");
	}

	/**
	 * Returns null when logging is disabled, the log is not open, the file is empty, or it cannot
	 * be read to its end. Otherwise
	 * it returns an array, which may have no elements. A line is kept only if it has exactly
	 * TOKEN_COUNT tokens and every numeric and date field parses. The shared entryVector is
	 * cleared first, and the synchronized method keeps calls from mixing their results.
	 */
	public synchronized EventEntry [] getEntries () {
		Trace.traceAt (900, "In EventManager.getEntries()");
		String	lineString	= null;
		int		severity	= 3;
		int		type		= 4;
		Date	date		= null;
		String	description	= null;
		String	junk		= null;
		String	delims		= QConstants.getString ("_t_n_r_");
		StringTokenizer st;

		boolean	valid	= true;

		// Cleared on every call so entries from an earlier read are never returned again.
		entryVector.removeAllElements ();

		if (m_enabled && m_open) {
			try {
				if (m_file.length () == 0) {
					return null;
				}
				m_file.seek (0);

				while ( (lineString = m_file.readLine ()) != null) {
					st = new StringTokenizer (lineString, delims);

					valid = true;
					if (st.countTokens () == TOKEN_COUNT) {
						// Each pass reads all four tokens, so this loop runs once per line.
						while (st.hasMoreTokens ()) {
							try {
								date = QConstants.DATE_FORMAT.parse (st.nextToken ().trim ());
							} catch (ParseException pe) {
								// A failed field leaves its variable holding the previous line's
								// value, but valid stays false, so no entry is built from it.
								valid = false;
								Trace.warn ("Failed to parse Event date: " + pe.toString ());
							}

							try {
								type = Integer.parseInt (st.nextToken ().trim ());
							} catch (NumberFormatException nfe1) {
								valid = false;
								Trace.warn ("Failed to parse Event application type: " + nfe1.toString ());
							}

							description = st.nextToken ().trim ();

							try {
								severity = Integer.parseInt (st.nextToken ().trim ());
							} catch (NumberFormatException nfe2) {
								valid = false;
								Trace.warn ("Failed to parse Event severity: " + nfe2.toString ());
							}

							if (valid) {
								entryVector.add (new EventEntry (type, severity, date, description));
							}
						}
					} else {
						Trace.traceAt (900, "EventManager.getEntries (): Invalid entry encountered and ignored.");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace ();
				return null;
			}

			Trace.traceAt (900, "Returning " + entryVector.size () + " Events.");

			EventEntry entries [] = new EventEntry [entryVector.size ()];

			entryVector.copyInto (entries);

			Trace.traceAt (900, "Out EventManager.getEntries().  Returns:  " + entryVector.toArray () + ".");
			return entries;
		}

		Trace.traceAt (900, "Out EventManager.getEntries().  Returns:  " + null + ".");
		return null;
	}

	protected void finalize () throws Throwable {
		Trace.traceAt (600, "In EventManager.finalize()");
		Trace.traceAt (600, "This should not be called when the application is running.");
		// Clears the shared instance, after which instance() returns null.
		m_instance = null;
		super.finalize ();

		Trace.traceAt (600, "Out EventManager.finalize()");
	}
}
