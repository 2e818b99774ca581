/*
 * Fetches, parses and clears the log held on a bridge device through its request channel, and
 * keeps a list of log listeners. getEntries posts request 20, blocks up to ten seconds, joins the
 * returned data chunks into one string, splits it into entries and each entry into four fields,
 * and returns them as LogEntry objects. truncate posts request 21 without waiting, and response
 * handles its reply by storing the new sequence number on the bridge. A single shared instance is
 * used, and it talks to whichever bridge was last passed to instance.
 */
package com.rennemex.qms.bridge.util;

import com.rennemex.QConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.rpc.QAPI_CLEAR_LOG_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.QAPI_GET_LOG_DATA;
import com.rennemex.qms.bridge.rpc.pqapiLogData_t;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LogManager implements ComResponse
{
	/**
	 * Number of fields an entry must split into to be accepted: time, application type, severity
	 * and description.
	 */
	public static final int TOKEN_COUNT = 4;

	private static LogManager m_instance = new LogManager();
	public Vector m_LogListeners = new Vector();
	public Vector m_entryVector = new Vector ();
	/**
	 * Static, so every call to instance replaces the bridge used by all later requests.
	 */
	static Bridge m_Bridge;
	
	private LogManager() { }

	public static LogManager instance(Bridge bridge)
	{
		m_Bridge = bridge;
		return m_instance;
	}

	/**
	 * Adds a listener to be notified of new log entries.
	 * @param listener LogListener
	 */
	public void addLogListener(LogListener listener)
	{
		m_LogListeners.addElement(listener);
	}

	/**
	 * Removes a previously added log listener.
	 * @param listener LogListener
	 */
	public void removeAlarmListener(LogListener listener)
	{
		m_LogListeners.removeElement(listener);
	}

	private void notifyListeners(LogEntry log)
	{
		LogListener[] listeners;
		// Listeners are copied under the vector's lock, so the callback works on a snapshot that
		// later add or remove calls cannot change.
		synchronized (m_LogListeners)
		{
			listeners = new LogListener[m_LogListeners.size()];
			m_LogListeners.copyInto(listeners);
		}

		if (listeners.length > 0)
		{
			LogNotifyRunnable runnable = new LogNotifyRunnable(log, listeners);
			// Delivery is deferred to the Swing event thread.
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void response(Com com)
	{		
		// Both a zero error code and a non-null output are required; otherwise each failing
		// condition is logged on its own.
		if (com.getErrorCode()==0 && com.getOutputObject() != null)
		{
			switch (com.getRequest())
			{
				// clear log request
				case 21 :
					pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
					Trace.warn("Log clear complete.");
					// The clear reply carries the bridge's new sequence number, which is copied to
					// the bridge.
					m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
					break;

				default :
					Trace.warn("Unhandled Com Response!");
					break; 
			}
		}
		else 
		{
			if(com.getErrorCode()!=0)
			{
				Trace.warn("Com request "+ com.getRequest() + " Failed with error code: "
					+ " " + com.getErrorCode() + ".");
			}

			if(com.getOutputObject() == null)
			{
				Trace.warn("Com request "+ com.getRequest() + " Failed with no data returned.");
			}
		}
	}

	/**
	 * Reloads the entries from the bridge when a filter is given;
	 * no entries are removed.
	 * @param s LogFilter
	 */
	synchronized public void removeFilteredEntries (LogFilter s)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In LogManager.removeFilteredEntries()");
		
		// quick exit if no filter
		if (s == null)
		{
			return;
		}

		// force entries to be loaded
		getEntries();
		Trace.traceAt(Trace.LEVEL_LOW, "Out LogManager.removeFilteredEntries()");
	}

	synchronized public void truncate()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In LogManager.truncate()");
		Com com = null;

		if (m_Bridge != null)
		{
			QAPI_CLEAR_LOG_DATA request = new QAPI_CLEAR_LOG_DATA();
			request.iLogIndex = -1;
			// This object is the callback, so completion arrives in response under request code
			// 21.
			com = new Com(this, 21, 3, request);
			m_Bridge.getCOM().postRequest(com);
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out LogManager.removeFiltertruncateedEntries()");
	}

	synchronized public LogEntry[] getEntries ()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In LogManager.getAlarmEntries()");
		
		Com com = null;
		String lineString = null;
		Date timeStamp = null;
		String hostName = null;
		String deviceID = null;
		String appType = null;
		String description = null;
		int severity = -1;

		String entryDelims 			= QConstants.getString("_;");//$NON-NLS-1$
		String delims 				= QConstants.getString("comma_only");//$NON-NLS-1$

		// Entries from a previous call are dropped even if the bridge is missing or does not
		// answer.
		m_entryVector.removeAllElements();
		if (m_Bridge != null)
		{
			QAPI_GET_LOG_DATA requestData = new QAPI_GET_LOG_DATA();
			// No callback is given because the call waits for the reply itself; if the output is
			// still null after the wait, the method returns null.
			com = new Com(null, 20, 3, requestData);
			m_Bridge.getCOM().postRequestAndWait(com, 10000L);
		}
		if (com != null && com.getOutputObject() != null)
		{
			StringBuffer buffer = new StringBuffer();

			pqapiLogData_t logList= (pqapiLogData_t)com.getOutputObject();
			if(logList.value != null)
			{
				// Reading starts at the chunk after value, and each chunk's data is appended in
				// list order.
				QAPI_DATA_CHUNK logData = logList.value.pNext; 
				// First, append all the chunks to a buffer
				while (logData != null)
				{
					buffer.append(logData.acData);
					logData = logData.pNext;
				}

				try
				{
					String temp= buffer.toString();
					StringTokenizer subParser=new StringTokenizer(temp,entryDelims);
					StringTokenizer entryTokenizer;
					String logEntry; 

					while (subParser.hasMoreTokens())
					{
						logEntry = subParser.nextToken();
						entryTokenizer = new StringTokenizer(logEntry, delims);

						// Entries with any other field count are logged and skipped, so a
						// description containing a field delimiter splits into extra tokens and is
						// rejected.
						if (entryTokenizer.countTokens() == TOKEN_COUNT)
						{
							boolean valid = true;

							// With exactly four tokens this loop body runs once and consumes all
							// of them in order.
							while (entryTokenizer.hasMoreTokens())
							{
								try
								{
									long time;

									// Parsed as an int, so the seconds value must fit in int
									// range; it is then widened to long for the arithmetic.
									time = Integer.parseInt(entryTokenizer.nextToken().trim());
									
									/*
									 * The time from the bridge is in seconds: shift it
									 * by 8 hours (28800 seconds) and convert to Java
									 * format (milliseconds).
									 */
									time += 28800;
									// For example, a bridge time of 100 becomes 28900 seconds and
									// then 28900000 ms.
									time *= 1000;
								
									timeStamp=new Date(time); 
								} catch (Exception pe)
								{
									valid = false;
									Trace.traceAt(Trace.LEVEL_LOW, "LogManager could not parse date string bridge.");
								}
								appType = new String(entryTokenizer.nextToken().trim());
								try
								{
									severity = Integer.parseInt(entryTokenizer.nextToken().trim());
								}catch (NumberFormatException nfe)
								{
									valid = false;
									Trace.traceAt(Trace.LEVEL_LOW, "Error reading LogEntry severity (int) from bridge.");                    
								}
								description = entryTokenizer.nextToken().trim();
								// A bad time or severity discards the whole entry.
								if (valid)
								{
									m_entryVector.add(new LogEntry(timeStamp, appType, description, severity));	
								}
							}
						}
						else
						{
							Trace.traceAt(Trace.LEVEL_LOW, "LogManager.getEntries (): Invalid entry encountered and rejected.");
						}
					}
				}
				catch(Exception ex)
				{
					// A failure here keeps the entries already parsed; they are still returned
					// below.
					ex.printStackTrace();    
				}
			}
			else
			{
				Trace.warn("No log entries on bridge.");
			}
			// Returns an empty array when the bridge had no entries, as distinct from null when no
			// reply came.
			LogEntry[] entries = new LogEntry[m_entryVector.size()];
			m_entryVector.copyInto(entries);

			Trace.traceAt(Trace.LEVEL_LOW, "Returning " + m_entryVector.size() + " Events.");
			Trace.traceAt(Trace.LEVEL_LOW, "Out LogManager.getAlarmEntries()");

			return entries;
		}
		return null;
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In LogManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
		// Clears the shared instance, so instance would then return null.
		m_instance = null;
		
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "In LogManager.finalize()");
	}
}
