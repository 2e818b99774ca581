package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

/**
 * <code>HostEntry</code> contains the parameters that describe a single host entry
 * in the registered host list
 */
public class HostEntry
{
	String m_HostString;
	int m_PollingInterval;

	/**
	 * Read once at class load. Every entry built without a usable interval gets this value.
	 */
	private static final int DEFAULT_POLLING_INTERVAL = iSCSIConstants.getExtInt ("iscsi.rpchost.host.polling.interval");
	
	/**
	 * Constructor
	 * 	Creates entry for host hostString with the default polling interval
	 * @param hostString the string host name
	 */
	public HostEntry(String hostString)
	{
		m_HostString = hostString;
		m_PollingInterval = HostEntry.DEFAULT_POLLING_INTERVAL;
	}
	
	/**
	 * Constructor
	 * @param hostString		the string host name
	 * @param interval			the polling interval
	 */
	public HostEntry(String hostString, int interval)
	{
		m_HostString = hostString;
		m_PollingInterval = interval;
	}
	/**
	 * Constructor
	 * @param hostString		the string host name
	 * @param strInterval		the polling interval as a string
	 */
	public HostEntry(String hostString, String strInterval)
	{
		boolean pollError = false;	
		m_HostString = hostString;
		if (strInterval != null && !strInterval.equals(""))
		{
			try
			{
				m_PollingInterval = Integer.parseInt(strInterval);
			}
			catch (NumberFormatException nfe)
			{
				Trace.warn("Number Format Error in HostEntry, Host: " +
											hostString + ", Interval Specified: " + strInterval);
				pollError = true;
			}
			catch (Exception e)
			{
				Trace.warn("Error: \"" + e.getMessage() + "\" in HostEntry, Host: " +
											hostString + ", Interval Specified: " + strInterval);
				pollError = true;
			}
		}
		else // if no specified Interval value (null or empty string)
		{
			pollError = true;
		}
		if (pollError)
		{
			m_PollingInterval = HostEntry.DEFAULT_POLLING_INTERVAL;
		}
	}

	public String getHost()
	{
		return m_HostString;
	}
	
	public int getHostPollingInterval()
	{
		return m_PollingInterval;
	}

	/**
	 * No range check; the caller must pass a sensible interval.
	 */
	public void setHostPollingInterval( int interval )
	{
		m_PollingInterval = interval;
	}
}
