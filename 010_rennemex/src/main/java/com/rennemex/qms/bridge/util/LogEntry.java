package com.rennemex.qms.bridge.util;

import java.util.Date;

/**
 * Holds one bridge log line. Nothing is changed after construction.
 */
public class LogEntry 
{
	private Date m_TimeStamp;
	private String m_Description;
	private String m_ApplicationType;
	private int	m_iSeverity;
	
	public LogEntry(Date timeStamp, String appType, String description, int severity) 
	{
		m_TimeStamp = timeStamp;
		m_Description = description; 
		m_iSeverity = severity;
		m_ApplicationType = appType;
	}

	/**
	 * Returns the appType.
	 * @return String
	 */
	public String getApplicationType()
	{
		return m_ApplicationType;
	}

	/**
	 * Returns the timeStamp.
	 * @return Date
	 */
	public Date getTimeStamp()
	{
		return m_TimeStamp;
	}

	/**
	 * Returns the description.
	 * @return String
	 */
	public String getDescription()
	{
		return m_Description;
	}

	/**
	 * Returns the iSeverity.
	 * @return int
	 */
	public int getSeverity()
	{
		return m_iSeverity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Returns the description alone, so a null description gives null.
		return getDescription();
	}

}
