/*
 * Holds one logged event: its application type, severity, time and description, all set by the
 * constructor and read through getters. toString returns only the description, so any list that
 * shows the entry shows that text.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One entry of the event log; fields are set only in the constructor.
 */
public class EventEntry
{
	private int m_iApplicationType;
	private int m_iSeverity;
	/**
	 * Kept as passed and returned as is, so later changes to this Date by its holder show through.
	 */
	private Date m_TimeStamp;
	private String m_Description;

	public EventEntry(int appType, int severity, Date timeStamp, String description)
	{
		m_iApplicationType = appType;
		m_iSeverity = severity;
		m_TimeStamp = timeStamp;
		m_Description = description;
	}

	public int getApplicationType()
	{
		return m_iApplicationType;
	}

	public int getSeverity()
	{
		return m_iSeverity;
	}

	public Date getTimeStamp()
	{
		return m_TimeStamp;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public String toString()
	{
		return getDescription();
	}
}
