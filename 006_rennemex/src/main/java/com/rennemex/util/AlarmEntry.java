package com.rennemex.util;

import java.util.Date;

/**
 * Wrapper to hold information about each alarm.
 */
public class AlarmEntry
{
	/**
	 * Every field is set once in the constructor and has no setter, so an entry never changes
	 * after it is built.
	 */
	private Date m_TimeStamp;
	private String m_Description;
	private String m_AdapterID;
	private String m_HostName;
	private int m_iApplicationType;
	private int m_iSeverity;

	/**
	 * Constructor.
	 *
	 * @param timeStamp When the alarm occurred.
	 * @param hostName Host logging the error.
	 * @param adapterID HBA logging the error.
	 * @param appType Type of application logging the error.
	 * @param description Alarm description.
	 * @param severity Alarm severity.
	 */
	public AlarmEntry(Date timeStamp,
	String hostName,
	String adapterID,
	int appType,
	String description,
	int severity)
	{
		m_TimeStamp = timeStamp;
		m_HostName = hostName;
		m_AdapterID = adapterID;
		m_iApplicationType = appType;
		m_Description = description;
		m_iSeverity = severity;
	}
	/**
	 * Determine which application threw the alarm.
	 *
	 * @return Application type.
	 */
	public int getApplicationType()
	{
		return m_iApplicationType;
	}
	/**
	 * Return the time stamp of this alarm entry.
	 *
	 * @return Time stamp.
	 */
	public Date getTimeStamp()
	{
		return m_TimeStamp;
	}
	/**
	 * Return the adapter id which logged the alarm.
	 *
	 * @return Adapter ID.
	 */
	public String getAdapterID()
	{
		return m_AdapterID;
	}
	/**
	 * Return the host name which logged the alarm.
	 *
	 * @return Host name.
	 */
	public String getHostName()
	{
		return m_HostName;
	}
	/**
	 * Return the alarm description.
	 *
	 * @return Alarm description.
	 */
	public String getDescription()
	{
		return m_Description;
	}
	/**
	 * Return the severity of this alarm.
	 *
	 * @return Alarm severity.
	 */
	public int getSeverity()
	{
		return m_iSeverity;
	}
	/**
	 * Return the string representation for this alarm.
	 *
	 * @return String representation of this alarm.
	 */
	public String toString()
	{
		// Only the description is returned, so a list showing entries shows just that text.
		return this.getDescription();
	}
	/**
	 * Compare this object to the object given.
	 *
	 * @param obj Object to compare to.
	 * @return True if equal, otherwise false.
	 */
	public boolean equals(Object obj)
	{
		// A null argument is never equal.
		if(obj == null) return false;
		if(!(obj instanceof AlarmEntry)) return false;
		AlarmEntry entry = (AlarmEntry) obj;
		// Strings are compared case-insensitively, and timestamps by their toString form. That
		// form stops at whole seconds, so two alarms a few milliseconds apart compare equal.
		if (this.getApplicationType() == entry.getApplicationType() &&
			this.getSeverity() == entry.getSeverity() &&
			this.getDescription().equalsIgnoreCase(entry.getDescription()) &&
			this.getHostName().equalsIgnoreCase(entry.getHostName()) &&
			this.getAdapterID().equalsIgnoreCase(entry.getAdapterID()) &&
			this.getTimeStamp().toString().equalsIgnoreCase(entry.getTimeStamp().toString())
			)
		{
			return true;
		}
	   return false;
	}
	/**
	 * Return a hash code consistent with equals.
	 *
	 * @return Hash code.
	 */
	public int hashCode()
	{
		// Only the fields equals compares exactly are used.
		return 31 * m_iApplicationType + m_iSeverity;
	}
}
