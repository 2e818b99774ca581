package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.EntryManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * HostManager instance maintains the Host entries stored in the host file.
 */

public class iHostManager extends EntryManager
{
	public static final int TOKEN_COUNT = 2;
	private static iHostManager m_Instance = null;
	private static final String FIELD_DELIMS =
		iSCSIConstants.getExtString("iscsi.host.manager.host_file.field_delims");
	private static final int DEFAULT_POLLING_INTERVAL = 
		iSCSIConstants.getExtInt("iscsi.rpchost.host.polling.interval");
	protected String m_fileSavedPath = null;

	private iHostManager()
	{
	}

	public static iHostManager instance()
	{
		if (m_Instance == null)
		{
			m_Instance = new iHostManager();
		}
		return m_Instance;
	}

	/**
	 * Check if the host already exists in the list
	 * of hosts already managed.
	 *
	 * @param hostNameString The name of the host to be checked
	 */
	public synchronized boolean exists(
		String hostNameString)
	{
		// assume no file just listed
		boolean bExists = false;
		HostEntry hostentry;

		Trace.traceAt(Trace.LEVEL_TRACE, "iHostManager.exists()");
		if (!m_enabled || !m_open)
		{
			return bExists;
		}
		HostEntry[] hosts = getEntries();

		if (hosts == null)
		{
			return bExists;
		}

		for (int i = 0; i < hosts.length; i++)
		{
			hostentry = hosts[i];
			//Compare host string to the name of the system in the
			//  host entry.
			if (hostentry.getHost().equalsIgnoreCase(hostNameString))
			{
				bExists = true;
				break;
			}
		}
		return bExists;
	}

	public synchronized void updatePollingInterval(
		String hostNameString, int interval)
	{
		String outputLine = null;
		HostEntry hostentry;
		boolean saveRequired = true;

		Trace.traceAt(Trace.LEVEL_TRACE, "iHostManager.updatePollingInterval()");
		if (!m_enabled || !m_open)
		{
			return;
		}

		try
		{
			//Check to see if there is an entry with this
			//  host name already in the file
			boolean bExists = false;

			// first get entries so entryVector has data when we want to
			// use it below
			HostEntry[] hosts = getEntries();
			if (hosts == null && m_file.length() != 0)
			{
				// the host file could not be read; leave it untouched
				return;
			}
			// make sure we don't get out from under ourselves here
			synchronized (entryVector)
			{
				if(hosts != null)
				{
					for (int i = 0; i < hosts.length; i++)
					{
						hostentry = hosts[i];
						if (hostentry.getHost().equalsIgnoreCase(hostNameString))
						{
							bExists = true;
							// if it's changed then update the polling interval, otherwise
							// there's no need to try to write anything to the file
							if(hostentry.getHostPollingInterval() != interval)
							{
								saveRequired = true;
								hosts[i].setHostPollingInterval(interval);
								break;
							}
							else
							{
								// polling interval already set to this value... no need to
								// write file!
								saveRequired = false;
							}
						}
					}	// for loop
				}	// hosts != null

				if (!bExists)
				{
					// Note: Must make certain hosts are ALWAYS lowercase or no
					// compare no matter case insensitive is going to save us...
					hostNameString = hostNameString.toLowerCase();
					entryVector.add(new HostEntry(hostNameString,interval));
				}

				if(saveRequired)
				{
					// -- Now change the file so it corresponds to our interval
					// changes.
					//First clear the opened file!
					close();
					open(m_fileSavedPath, true);

					Object[] newHosts = entryVector.toArray();
					HostEntry thisHostEntry = null;
					for (int i = 0; i < newHosts.length; i++)
					{
						//Get the entry at the location of the array object...
						thisHostEntry = (HostEntry)newHosts[i];
						// Write the line to the file
						outputLine = thisHostEntry.getHost() + FIELD_DELIMS +
							thisHostEntry.getHostPollingInterval();
						m_file.write(outputLine.getBytes());
						// Put the line separator after each entry
						m_file.write(System.getProperty("line.separator").getBytes());
					}

					// Close out the updated Host file!
					close();
					//Reopen the saved file without overwriting.
					open(m_fileSavedPath);
				}
			}	// end sync
		}
		catch(IOException ex)
		{
			Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
		}
	}

	public synchronized HostEntry getEntry(
		String hostNameString)
	{
		String outputLine = null;
		HostEntry hostentry;
		HostEntry returnEntry = null;

		Trace.traceAt(Trace.LEVEL_TRACE, "iHostManager.getEntry()");
		if (!m_enabled || !m_open)
		{
			return returnEntry;
		}

		try
		{
			HostEntry[] hosts = getEntries();
			// make sure we don't get out from under ourselves here
			synchronized (entryVector)
			{
				if(hosts != null)
				{
					for (int i = 0; i < hosts.length; i++)
					{
						hostentry = hosts[i];
						if (hostentry.getHost().equalsIgnoreCase(hostNameString))
						{
							returnEntry = hostentry;
							break;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Trace.warn("Get Host Entry failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
		}
		return returnEntry;
	}

	public synchronized void addEntry(
		String hostNameString)
	{
		String outputLine = null;
		HostEntry hostentry;

		Trace.traceAt(Trace.LEVEL_TRACE, "iHostManager.addEntry()");
		if (!m_enabled || !m_open)
		{
			return;
		}

		try
		{
			//Check to see if there is an entry with this
			//  host name already in the file
			boolean bExists = false;

			HostEntry[] hosts = getEntries();
			// make sure we don't get out from under ourselves here
			synchronized (entryVector)
			{
				if(hosts != null)
				{
					for (int i = 0; i < hosts.length; i++)
					{
						hostentry = hosts[i];
						if (hostentry.getHost().equalsIgnoreCase(hostNameString))
						{
							bExists = true;
							break;
						}
					}
				}
				if (!bExists)
				{
					// Note: Must make certain hosts are ALWAYS lowercase or no
					// compare no matter case insensitive is going to save us...
					hostNameString = hostNameString.toLowerCase();
					// Append the line to the file and the default polling interval
					outputLine = hostNameString + FIELD_DELIMS +
						DEFAULT_POLLING_INTERVAL;
					// Start on a line of its own when the last line has no separator
					long fileLength = m_file.length();
					if (fileLength > 0)
					{
						m_file.seek(fileLength - 1);
						int lastByte = m_file.read();
						if (lastByte != '\n' && lastByte != '\r')
						{
							m_file.write(System.getProperty("line.separator").getBytes());
						}
					}
					m_file.write(outputLine.getBytes());
					// Put the line separator after each entry
					m_file.write(System.getProperty("line.separator").getBytes());
				}
			}	// end sync
		}
		catch(IOException ex)
		{
			Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
		}
	}

	public synchronized HostEntry[] getEntries()
	{
		String lineString = null;

		// get each line of the file
		String host = null;
		String stringPollingInterval = null;

		// make sure we don't get out from under ourselves here
		synchronized (entryVector)
		{
			entryVector.removeAllElements();

			if(!m_enabled || !m_open)
			{
				return null;
			}

			try
			{
				if (m_file.length ( ) == 0 )
				{
					return null;
				}
				// go to beginning of file
				m_file.seek(0);

				while((lineString = m_file.readLine ()) != null)
				{
					// See if we have only two tokens in this line of the string
					// this uses the defined delimiter saved in the constant
					StringTokenizer tokenizer = new StringTokenizer(
						lineString, FIELD_DELIMS);
					// Purposely checking for equality - if one or the other,
					// we'll just ignore this entry
					if(tokenizer.countTokens() == TOKEN_COUNT)
					{
						// Now add to the Vector of entries
						while (tokenizer.hasMoreTokens())
						{
							//always saved to lowercase.  Trim spaces from the host
							host = tokenizer.nextToken().trim();
							//Read the string polling interval from the record
							if(tokenizer.hasMoreTokens())
							{
								stringPollingInterval = tokenizer.nextToken().trim();
							}
							else
							{
								stringPollingInterval = null;
							}
							entryVector.add(new HostEntry(host, stringPollingInterval));
						}
					}
					else
					{
						Trace.traceAt(Trace.LEVEL_LOW, "iHostManager.getEntries (): " +
							"Invalid entry encountered and ignored.");
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				entryVector.removeAllElements();
				return null;
			}

			Trace.traceAt(Trace.LEVEL_LOW, "Returning " +
				entryVector.size() + " Events.");

			HostEntry[] entries = new HostEntry[entryVector.size()];
			entryVector.copyInto(entries);
			return entries;
		}	// end sync
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In iHostManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application " +
			"is running.");
		m_Instance = null;
        super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "Out iHostManager.finalize()");
	}

	public boolean open(String filePath)
	{
		// override open method to remember the filepath used to open file, so we
		// can reopen the file in updatePollingInterval to rewrite the polling
		// interval values
		m_fileSavedPath = filePath;
		return super.open(filePath);
	}


	/**
	 * Override open that remembers the file path and allows the existing
	 * file data to be overwritten.
	 * 
	 * @param overWrite truncate the data and write new data
	 */
	public boolean open(String filePath, boolean overWrite)
	{
		m_fileSavedPath = filePath;
		return super.open(filePath,overWrite);
	}
}
