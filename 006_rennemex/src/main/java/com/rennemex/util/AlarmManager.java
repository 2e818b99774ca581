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

/**
 * Provides access to manipulate the Alarm Log.  This manager extends the
 * Entry Manager.
 */
public class AlarmManager extends EntryManager
{
	/**
	 * Number of comma-separated fields per log line; getEntries rejects any line that yields a
	 * different count.
	 */
	public static final int TOKEN_COUNT = 6;
	private static AlarmManager m_instance = new AlarmManager();
	/**
	 * Vector methods lock the vector itself, and notifyListeners takes the same lock when it
	 * copies the list.
	 */
	public Vector m_AlarmListeners = new Vector();
	public SendMailUsingAuthentication m_Email;
	/**
	 * Constructor.  Declared Private to enforce Singleton Pattern.
	 */
	private AlarmManager()
	{
		m_Email = SendMailUsingAuthentication.instance();
	}
	/**
	 * Create a single instance of AlarmManager to prevent concurrent access
	 * to the alarm log from different instances.
	 *
	 * @return AlarmManager singleton.
	 */
	public static AlarmManager instance()
	{
		return m_instance;
	}
	/**
	 * Allow clients to register for alarm notification.
	 *
	 * @param listener Client that would like notification of new alarm entries.
	 */
	public void addAlarmListener (AlarmListener listener)
	{
		m_AlarmListeners.addElement (listener);
	}
	/**
	 * Remove a registered client from alarm notification.
	 *
	 * @param listener Client that no longer wants notification of new alarm entries.
	 */
	public void removeAlarmListener (AlarmListener listener)
	{
		m_AlarmListeners.removeElement (listener);
	}
	/**
	 * Notify all registered clients about new entries to the alarm log.
	 *
	 * @param alarm New Alarm Entry.
	 */
	private void notifyListeners (AlarmEntry alarm)
	{
		// Listeners are copied under the vector's lock and then called later on the Swing event
		// thread, after addEntry has returned. No lock is held while they run.
		AlarmListener listeners[];
		// Copy off all the alarm listeners.  Don't want to hold locks.
		synchronized(m_AlarmListeners)
		{
			listeners = new AlarmListener[m_AlarmListeners.size()];
			m_AlarmListeners.copyInto (listeners);
		}
		// With no listeners, nothing is queued.
		if(listeners.length > 0)
		{
			AlarmNotifyRunnable runnable = new AlarmNotifyRunnable(alarm, listeners);
			SwingUtilities.invokeLater (runnable);
		}
	}
	/**
	 * This function is called when the user wants to remove selected events from the
	 * alarm log.
	 *
	 * @param iSelectionIndexes Indexes of the entries to remove.
	 * @return Remaining AlarmEntries.
	 */
	public synchronized AlarmEntry[] RemoveEntry(int[] iSelectionIndexes)
	{
		// The indexes are positions in the order getEntries returns, which is oldest first.
		AlarmEntry[] alarms = this.getEntries();
		if(alarms == null)
		{
			return null;
		}
		int iRemoveCount = iSelectionIndexes.length;
		// The size assumes each index is distinct and in range. Otherwise fewer entries are
		// skipped than planned, and the last survivors that don't fit are dropped with a warning.
		AlarmEntry[] newAlarms = new AlarmEntry[alarms.length - iRemoveCount];
		Trace.warn("Total Items is " + alarms.length + " Items.");
		Trace.warn("Should have " + (alarms.length - iRemoveCount) + " Items.");
		// i walks the old list; j is the next free slot in the new one.
		for(int i = 0, j = 0; i < alarms.length; i++)
		{
			boolean bAdd = true;
			for (int k = 0; k < iSelectionIndexes.length; k++)
			{
				Trace.warn("Checking:  " + iSelectionIndexes[k] + ".");
				// See if this is one of the items to be removed.
				if(i == iSelectionIndexes[k])
				{
					// Just need to ignore this item.
					// Don't add it to the new array.
					Trace.warn("Not adding:  " + iSelectionIndexes[k] + ".");
					bAdd = false;
					break;
				}
			}
			// Make sure we aren't adding an invalid entry.
			if(bAdd && (j < newAlarms.length))
			{
				Trace.warn("Seem to be adding index:  " + j + ".");
				newAlarms[j] = alarms[i];
				j++;
			}
			else if(bAdd)
			{
				Trace.warn("Seem to be adding a invalid index:  " + j + ".");
			}
		}
		// Write the new list of alarms to the file.
		this.writeEntries(newAlarms);
		return newAlarms;
	}
	/**
	 * Write an alarm to the log and notify all interested listeners.  This routine
	 * also archives items that are removed from the log.
	 *
	 * @param timeStamp When the alarm occurred.
	 * @param hostName The host that logged the alarm.
	 * @param deviceID The HBA that logged the alarm.
	 * @param applicationType The application type.
	 * @param description The alarm description.
	 * @param severity Alarm severity.
	 */
	public synchronized void addEntry(Date timeStamp,
	String hostName,
	String deviceID,
	int applicationType,
	String description,
	int severity)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AlarmManager.addEntry()");
		// Mail goes out before the entry is logged. A failed send is only traced and never stops
		// the logging below.
		if ((m_Email != null) && m_Email.isEmailNotificationEnabled())
		{
			String attachment = null;
			String severityString = null;
			boolean bShouldSend = true;

			// Severities 0 to 3 are each gated by their own toggle. Any other value passes every
			// check, is sent, and is labelled Unknown.
			if (severity == 0 && !m_Email.isInfoEnabled())
			{
				bShouldSend = false;
			}
			else if (severity == 1 && !m_Email.isWarningEnabled())
			{
				bShouldSend = false;
			}
			else if (severity == 2 && !m_Email.isErrorEnabled())
			{
				bShouldSend = false;
			}
			else if (severity == 3 && !m_Email.isUnknownEnabled())
			{
				bShouldSend = false;
			}
			if (bShouldSend)
			{
				// Determine the severity as a string.
				switch(severity)
				{
					case 0:
						severityString = QConstants.getString("Informational");
						break;
					case 1:
						severityString = QConstants.getString("Warning");
						break;
					// Severity 2 is labelled Critical, but the error toggle above is what allows
					// it.
					case 2:
						severityString = QConstants.getString("Critical");
						break;
					default:
						severityString = QConstants.getString("Unknown");
						break;
				}
				// Get the subject.
				String subject =	 severityString
				+ QConstants.getString("Alarm_SANsurfer")
				+ TypeConstants.getTypeString(applicationType)
				+ QConstants.getString("Alarm_From_Host") + hostName;
				// Construct the message field.
				String message =	  QConstants.getString("Alarm_Application_Type")
				+ TypeConstants.getTypeString(applicationType) + "\n"
				+ QConstants.getString("Alarm_Severity")
				+ severityString + QConstants.getString("Alarm_Sep_n")
				+ QConstants.getString("Alarm_TimeStamp") + timeStamp + QConstants.getString("Alarm_Sep_n")
				+ QConstants.getString("Alarm_Host") + hostName + QConstants.getString("Alarm_Sep_n")
				+ QConstants.getString("Alarm_Adapter") + deviceID + QConstants.getString("Alarm_Sep_n")
				+ QConstants.getString("Alarm_Description") + description + QConstants.getString("Alarm_Sep_n");
				// Get the attachment if enabled.
				if (m_Email.isConfigAttachEnabled())
				{
					try
					{
						// With attachments enabled but no ConnectionManager, no mail is sent at
						// all. Any exception during host lookup, save or send skips the mail and
						// is traced.
						if (ConnectionManager.instance() != null)
						{
							Host host = ConnectionManager.instance().existsConnectedHost(hostName);
							String fileNameString = host.saveToFile(false);
							try
							{
								m_Email.postMail(subject, message, fileNameString);
							}
							finally
							{
								// The saved configuration is a temporary file; deleteOnExit covers the
								// case where delete fails.
								File file = new File(fileNameString);
								file.delete();
								file.deleteOnExit();
							}
						}
					}
					catch (Exception ex)
					{
						Trace.warn("Unable to send alarm email."
							+ "  Exception:  " + ex.toString() + ".");
					}
				}
				else
				{
					try {
						// attachment is still null here, so the mail is sent without an
						// attachment.
						m_Email.postMail(subject, message, attachment);
					} catch (Exception ex) {
						Trace.warn("Unable to send alarm email."
							+ "  Exception:  " + ex.toString() + ".");
					}
				}
			}
		}
		// See if we really have someone to notify.
		if((m_AlarmListeners.size() > 0) || m_Email.isEmailNotificationEnabled())
		{
			AlarmEntry newAlarm = new AlarmEntry(timeStamp,
			hostName,
			deviceID,
			applicationType,
			description,
			severity);
			notifyListeners(newAlarm);
		}
		if(m_enabled && m_open)
		{
			try
			{
				// The limit is read again from the property on every call, so a change takes
				// effect on the next alarm.
				int iAlarmLimit;
				try
				{
					iAlarmLimit = (new Integer(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY))).intValue();
				}
				catch(NumberFormatException nfe)
				{
					// Without a usable limit, the log is not trimmed.
					Trace.warn("Invalid Alarm Limit."
						+ "  Exception " + nfe.toString() + ".");
					iAlarmLimit = Integer.MAX_VALUE;
				}
				int iAlarmCount = 0;
				int iAlarmDiff = 0;

				// getEntries returns null for an empty file, which counts as zero here.
				AlarmEntry[] alarms = this.getEntries();
				if(alarms == null)
				{
					iAlarmCount = 0;
				}
				else
				{
					iAlarmCount = alarms.length;
				}
				boolean bShouldWrite = true;

				// Trimming starts once the count reaches the limit. With a limit of 100 and
				// 103 stored, iAlarmDiff becomes 3 + 1 = 4. Entries 4 to 102 (99 lines) are
				// rewritten, and the new one brings the total to 100.
				if (iAlarmCount >= iAlarmLimit)
				{
					iAlarmDiff = iAlarmCount - iAlarmLimit;

					if(bShouldWrite)
					{
						// The extra slot makes room for the entry written below.
						iAlarmDiff ++;
					}

					// Truncate all the entries.
					this.truncate();

					String date = null;

					// Now write the entires back out.
					// Skip the first alarm to get space for our new event.
					for(int i = iAlarmDiff; i < iAlarmCount; i++)
					{
						date = QConstants.DATE_FORMAT.format (alarms[i].getTimeStamp());
						m_file.write(date.getBytes ());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getHostName().getBytes ());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getAdapterID().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString (alarms[i].getApplicationType()).getBytes());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getDescription().getBytes ());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString (alarms[i].getSeverity()).getBytes());
						m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
					}
					// Archive the events that have been removed.
					if(Options.isAutoArchiveEnabled())
					{
						/**
						* Open up the archive for writing.
						*/
						String logPath = Utilities.getProperty(Application.LOG_PATH_KEY);
						// Without a log path property, the archive file name is used on its own.
						if(logPath == null)
						{
							logPath = "";
						}
						else if(!logPath.endsWith(QConstants.getString("KEY_/")))
						{
							logPath = logPath + QConstants.getString("KEY_/");
						}
						if(!AlarmArchiveManager.instance().open(logPath
						+ QConstants.ALARM_ARCHIVE_LOG_FILENAME_PATH))
						{
							// A failed open is only warned about; the archive loop below still
							// runs.
							Trace.warn(QConstants.getString("Unable_to_open_Alarm_Archive"));
						}
						// Write the entries to the archive.
						for(int i = 0; i < iAlarmDiff; i++)
						{
							AlarmArchiveManager.instance().addEntry(alarms[i].getTimeStamp(),
							alarms[i].getHostName(),
							alarms[i].getAdapterID(),
							alarms[i].getApplicationType(),
							alarms[i].getDescription(),
							alarms[i].getSeverity());
						}
					}
				}

				if(bShouldWrite)
				{
					// The new alarm is written last, which keeps the file in oldest-first order.
					String date = QConstants.DATE_FORMAT.format (timeStamp);

					m_file.write(date.getBytes ());
					m_file.write(", ".getBytes());
					m_file.write(hostName.getBytes ());
					m_file.write(", ".getBytes());
					m_file.write(deviceID.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString (applicationType).getBytes());
					m_file.write(", ".getBytes());
					m_file.write(description.replace(',', ';').replace('\r', ' ').replace('\n', ' ').getBytes ());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString (severity).getBytes());
					m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
				}
			}
			catch(IOException ex)
			{
				Trace.warn("Add of Entry failed."
					+ "  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * This function removes the selected entries that match the given filter from the
	 * alarm log.  Entries beyond the alarm log limit will be archived if the user has
	 * that option chosen.
	 *
	 * @param filter Filter to determine which entries may be removed.
	 * @param selectedEntries Entries to remove.
	 * @return Remaining Alarm Entries that match the filter.
	 */
	public synchronized AlarmEntry[] RemoveFilteredEntry(AlarmFilter filter, AlarmEntry[] selectedEntries)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.RemoveFilteredEntry()");
		// A null filter clears the entire log and returns null instead of an array.
		if(filter == null)
		{
			truncate();
			return null;
		}
		else
		{
			// First get all the events to handle.
			int k = 0;
			AlarmEntry[] alarms = this.getEntries();
			AlarmEntry[] filteredAlarms = null;
			filteredAlarms = filter.filterAlarms(alarms);
			// Determine where to put all the filtered alarms.
			int iRemoveCount = selectedEntries.length;
			// The array can hold every alarm. It is trimmed to the surviving alarms after the loop.
			AlarmEntry[] newAlarms = new AlarmEntry[alarms.length];
			Trace.warn("Total Items is " + alarms.length + " Items.");
			Trace.warn("Should have " + (alarms.length - iRemoveCount) + " Items.");
			int j = 0;
			// For each alarm...
			for(int i = 0; i < alarms.length; i++)
			{
				boolean bAdd = true;
				for(k = 0; k < selectedEntries.length; k++)
				{
					// See if this alarm has been deleted.
					if(filter.alarmMatchesFilter (alarms[i]) && alarms[i].equals(selectedEntries[k]))
					{
						// Just need to ignore this item.
						// Don't add it to the new array.
						bAdd = false;
						break;
					}
				}
				// Make sure we aren't adding an invalid entry.
				if(bAdd && (j < newAlarms.length))
				{
					newAlarms[j] = alarms[i];
					j++;
				}
				else if(bAdd)
				{
					Trace.warn("Seem to be adding a invalid index:  " + j + ".");
				}
			}
			AlarmEntry[] keptAlarms = new AlarmEntry[j];
			System.arraycopy(newAlarms, 0, keptAlarms, 0, j);
			newAlarms = keptAlarms;
			// Now write out the entries to the entries file.
			this.writeEntries(newAlarms);
			Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.RemoveFilteredEntry()");

			// The survivors are filtered again so the caller gets back only what its view
			// displays.
			return filter.filterAlarms(newAlarms);
		}
	}
	/**
	 * Write out all the filtered alarms.
	 *
	 * @param filter Filter to write out alarms.
	 */
	public synchronized void removeFilteredEntries(AlarmFilter filter)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.writeFilteredEntries()");
		// A null filter clears the entire log.
		if(filter == null)
		{
			truncate();
			return;
		}
		else
		{
			AlarmEntry[] alarms = this.getEntries();
			// If removeAlarms yields null, writeEntries leaves the log empty.
			this.writeEntries(filter.removeAlarms(alarms));
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.writeFilteredEntries()");
	}
	/**
	 * Write all the entries given to the alarm log.  This call will clear the existing
	 * log file and write the entries given.
	 *
	 * @param entries to write to the file.
	 */
	private void writeEntries(AlarmEntry[] entries)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.writeEntries()");
		// Clear the existing log file.
		this.truncate();
		if(entries != null)
		{
			int iAlarmDiff = 0;
			int iAlarmLimit = 0;
			try
			{
				// If the property isn't a number, every entry is kept.
				iAlarmLimit =
				Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
			}
			catch(NumberFormatException nfe)
			{
				iAlarmLimit = entries.length;
				Trace.warn("Invalid Alarm Limit."
					+ "  Exception " + nfe.toString() + ".");
			}
			if (entries.length > iAlarmLimit)
			{
				// With a limit of 100 and 120 entries, the first 20 are skipped here and archived
				// below, and the last 100 are written.
				iAlarmDiff = entries.length - iAlarmLimit;
			}
			try
			{
				this.truncate();
				for(int i = iAlarmDiff; i < entries.length; i++)
				{
					// Null slots left by the removal methods are skipped.
					if(entries[i] != null)
					{
						m_file.write(QConstants.DATE_FORMAT.format
						(entries[i].getTimeStamp()).getBytes ());
						m_file.write(", ".getBytes());
						m_file.write(entries[i].getHostName().getBytes ());
						m_file.write(", ".getBytes());
						m_file.write(entries[i].getAdapterID().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString (entries[i].getApplicationType()).getBytes());
						m_file.write(", ".getBytes());
						m_file.write(entries[i].getDescription().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString (entries[i].getSeverity()).getBytes());
						m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
					}
				}
				// See if we need to archive any entries.
				if(Options.isAutoArchiveEnabled())
				{
					/**
					* Open up the archive for writing.
					*/
					String logPath = Utilities.getProperty(Application.LOG_PATH_KEY);
					if(logPath == null)
					{
						logPath = "";
					}
					else if(!logPath.endsWith(QConstants.getString("KEY_/")))
					{
						logPath = logPath + QConstants.getString("KEY_/");
					}
					if(!AlarmArchiveManager.instance().open(logPath
					+ QConstants.ALARM_ARCHIVE_LOG_FILENAME_PATH))
					{
						Trace.warn(QConstants.getString("Unable_to_open_Alarm_Archive"));
					}
					// Write the entries to the archive.
					for(int i = 0; i < iAlarmDiff; i++)
					{
						AlarmArchiveManager.instance().addEntry(entries[i].getTimeStamp(),
						entries[i].getHostName(),
						entries[i].getAdapterID(),
						entries[i].getApplicationType(),
						entries[i].getDescription(),
						entries[i].getSeverity());
					}
				}
			}
			catch(IOException ex)
			{
				Trace.warn("writeEntries () failed."
					+ "  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.writeEntries()");
	}
	/**
	 * Read all the entries out of the alarm log.
	 *
	 * @return AlarmEntries from alarm log.
	 */
	public synchronized AlarmEntry[] getEntries()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.getAlarmEntries()");
		String lineString = null;
		Date timeStamp = null;
		String hostName = null;
		String deviceID = null;
		int appType = -1;
		String description = null;
		int severity = -1;
		String delims = QConstants.getString("_t_n_r_");

		// entryVector is shared across calls, so it is cleared before each read.
		entryVector.removeAllElements();
		// Make sure the file is enabled and opened.
		if(m_enabled && m_open)
		{
			try
			{
				// An empty file returns null, not an empty array, just as a disabled or closed log
				// does.
				if(m_file.length() == 0)
				{
					return null;
				}
				m_file.seek(0);
				while((lineString = m_file.readLine()) != null)
				{
					lineString = new String(lineString.getBytes("ISO-8859-1"));
					StringTokenizer tokenizer = new StringTokenizer
					(lineString, delims);
					// Ensure this is a valid entry.
					if(tokenizer.countTokens() == TOKEN_COUNT)
					{
						boolean valid = true;
						// One pass consumes all six tokens, so this loop runs once per line.
						while(tokenizer.hasMoreTokens())
						{
							try
							{
								// A bad field marks the line invalid, but the remaining tokens are
								// still read so the field order holds.
								timeStamp = QConstants.DATE_FORMAT.parse
								(tokenizer.nextToken().trim());
							}
							catch (ParseException pe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW,
								"AlarmManager could not parse date string from file.");
							}

							hostName = tokenizer.nextToken().trim();
							deviceID = tokenizer.nextToken().trim();
							try
							{
								appType = Integer.parseInt
								(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW,
								"Error reading AlarmEntry app type (int) from alarms file.");
							}
							description = tokenizer.nextToken().trim();
							try
							{
								severity = Integer.parseInt
								(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW,
								"Error reading AlarmEntry severity (int) from alarms file.");
							}
							if(valid)
							{
								entryVector.add(new AlarmEntry(timeStamp,
								hostName,
								deviceID,
								appType,
								description,
								severity));
							}
						}
					}
					else
					{
						Trace.traceAt(Trace.LEVEL_LOW,
						"AlarmManager.getEntries (): Invalid entry encountered and rejected.");
					}
				}
			}
			catch(Exception ex)
			{
				// Any other failure stops the read; lines parsed before it are still returned.
				ex.printStackTrace();
			}
			// The lines that failed to parse are left out, so the result can be shorter than the
			// file.
			AlarmEntry[] entries = new AlarmEntry[entryVector.size()];
			entryVector.copyInto(entries);
			Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
			Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.getAlarmEntries()");
			return entries;
		}
		else
		{
			Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.getAlarmEntries()");
			return null;
		}
	}
	/**
	 * Method called when object is Garbage Collected.
	 *
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
		/**
		* The Garbage Collector really should not have to clean up this
		* object.  We shouldn't allow someone to just delete it.  We do
		* however need to call super.finalize ().
		*/
		m_instance = null;
		super.finalize();

		// Finally indicate when this is done.
		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmManager.finalize()");
	}
}
