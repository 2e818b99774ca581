package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.util.Date;

/**
 * Provides access to manipulate the Alarm Archive.  This manager extends the
 * Entry Manager.
 */
public class AlarmArchiveManager extends EntryManager
{
	/**
	 * Number of fields in one archive line: date, host, device, application type, description and
	 * severity.
	 */
	public static final int TOKEN_COUNT = 6;
	/**
	 * Built eagerly when the class loads, so instance() never has to create it.
	 */
	private static AlarmArchiveManager m_instance = new AlarmArchiveManager();
	/**
	 * Constructor.  Declared Private to enforce Singleton Pattern.
	 */
	private AlarmArchiveManager()
	{}
	/**
	 * Create a single instance of AlarmArchiveManager to prevent concurrent access
	 * to the alarm archive from different instances.
	 *
	 * @return AlarmArchiveManager singleton.
	 */
	public static AlarmArchiveManager instance()
	{
		return m_instance;
	}
	/**
	 * Write an alarm entry to the archive.
	 *
	 * @param timeStamp When the alarm occurred.
	 * @param hostName Host that logged the alarm.
	 * @param deviceID HBA logging the alarm.
	 * @param applicationType Type of application
	 * @param description Alarm description.
	 * @param severity Alarm severity.
	 */
	public synchronized void addEntry(Date timeStamp,
	String hostName,
	String deviceID,
	int applicationType,
	String description,
	int severity)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AlarmArchiveManager.addEntry()");
		// When the archive is disabled or not open, the entry is dropped without any message.
		if(m_enabled && m_open)
		{
			try
			{
				// Seek to the end so every entry is appended after the existing lines.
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
					m_file.write(description.replace(',', ';').replace('\r', ' ').replace('\n', ' ').getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString(severity).getBytes());
					// Each entry ends with the platform line separator so a reader can take it
					// back one line at a time.
					m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
				}
			}
			catch(IOException ex)
			{
				// Write failures are only logged; the caller gets no signal, and a partly written
				// line can stay in the file.
				Trace.warn("Add of Entry failed."
					+ "  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Method called when object is Garbage Collected.
	 *
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmArchiveManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
		/**
		* The Garbage Collector really should not have to clean up this
		* object.  We shouldn't allow someone to just delete it.  We do
		* however need to call super.finalize ().
		*/
		m_instance = null;
		super.finalize();

		// Finally indicate when this is done.
		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmArchiveManager.finalize()");
	}
}
