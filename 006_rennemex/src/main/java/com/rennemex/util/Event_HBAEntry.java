/*
 * Holds one HBA event record (timestamp, host name, adapter ID, application type, description and
 * severity), set only in the constructor and never changed, since there are no setters. equals and
 * hashCode let records be compared and used in hashed collections, with text matched without
 * regard to case.
 */
package com.rennemex.util;

import java.util.Date;

public class Event_HBAEntry
{
    private Date m_TimeStamp;
    private String m_Description;
    private String m_AdapterID;
    private String m_HostName;
    private int m_iApplicationType;
    private int m_iSeverity;

    public Event_HBAEntry(Date timeStamp, String hostName, String adapterID, int appType, String description, int severity)
    {
        m_TimeStamp = timeStamp;
        m_HostName = hostName;
        m_AdapterID = adapterID;
        m_iApplicationType = appType;
        m_Description = description;
        m_iSeverity = severity;
    }

    public int getApplicationType()
    {
        return m_iApplicationType;
    }

    public Date getTimeStamp()
    {
        return m_TimeStamp;
    }
    
    public String getAdapterID()
    {
        return m_AdapterID;
    }
    
    public String getHostName()  
    {
        return m_HostName;
    }
    
    public String getDescription()
    {
        return m_Description;
    }

    public int getSeverity()
    {
        return m_iSeverity;
    }

    /**
     * Returns only the description, so any list or log that prints an entry shows just that text.
     */
    public String toString()
    {
        return this.getDescription();
    }
    
    /**
     * Text fields compare ignoring case. Timestamps compare by Date.toString(), which has second
     * resolution, so times differing only in milliseconds match. An object of another type is not
     * equal, and a null field throws NullPointerException.
     */
    public boolean equals(Object obj)
    {
       if (obj== null){
             return false;
       }
       if (!(obj instanceof Event_HBAEntry)){
             return false;
       }
       Event_HBAEntry other = (Event_HBAEntry)obj;
       if (   (this.getApplicationType() == other.getApplicationType())
               && (this.getSeverity() == other.getSeverity() )
               && (this.getDescription().equalsIgnoreCase(other.getDescription() ) )
               && (this.getHostName().equalsIgnoreCase(other.getHostName() ) )
               && (this.getAdapterID().equalsIgnoreCase(other.getAdapterID() ) )
               && (this.getTimeStamp().toString().equalsIgnoreCase(other.getTimeStamp().toString() ) )
       )
       {
               return true;
       }else{
                 return false;
        }      
    }

    /**
     * Built only from the two ints and the field lengths. Strings equal ignoring case have equal
     * lengths, and dates with the same toString have equal string lengths, so equal records always
     * hash alike. Example: type 2 and severity 1 start the result at 31*2+1 = 63.
     */
    public int hashCode()
    {
        int result = 31 * m_iApplicationType + m_iSeverity;
        result = 31 * result + length(m_Description);
        result = 31 * result + length(m_HostName);
        result = 31 * result + length(m_AdapterID);
        result = 31 * result + (m_TimeStamp == null ? 0 : m_TimeStamp.toString().length());
        return result;
    }

    /**
     * Null-safe length used by hashCode, where a null field counts as 0.
     */
    private static int length(String s)
    {
        return s == null ? 0 : s.length();
    }

}
