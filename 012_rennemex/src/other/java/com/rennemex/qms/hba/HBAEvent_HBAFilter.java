/*
 * Narrows or prunes arrays of Event_HBAEntry by a host name and an optional set of adapter IDs,
 * all compared ignoring case. filterEvent_HBAs keeps the matching entries, removeEvent_HBAs keeps
 * the rest, and alarmMatchesFilter tests a single entry. A null host name turns filtering off: the
 * first method returns its input array, the second returns null and the third returns false.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Event_HBAFilter;

import java.util.Vector;

public class HBAEvent_HBAFilter implements Event_HBAFilter
{

  private String    m_HostName     = null;
  /**
   * When null, only the host name is compared; otherwise an entry must also match one of these
   * adapter IDs.
   */
  private String[]  m_AdapterNames = null;

  public HBAEvent_HBAFilter( String hostName, String[] adapterNames )
  {
    m_HostName     = hostName;
    m_AdapterNames = adapterNames;
  }//end constructor

  /**
   * Input order is kept. An entry is added once per listed adapter name it matches, so a name
   * listed twice puts that entry in the result twice.
   */
  public Event_HBAEntry[] filterEvent_HBAs( Event_HBAEntry[] entries )
  {
    if( entries == null )
      return null;

    Vector                alarmVec      = null;
    Event_HBAEntry[]      filteredEntries   = null;
    Event_HBAEntry        alarm         = null;

    if( m_HostName != null )
    {
      alarmVec = new Vector();

      // An empty but non-null adapter array matches nothing, giving an empty result.
      if( m_AdapterNames != null )
      {
        for(int i=0; i<entries.length; i++ )
        {
          alarm = entries[i];
          for(int j=0; j<m_AdapterNames.length; j++ )
          {
            if( m_HostName.equalsIgnoreCase(alarm.getHostName()) &&
                m_AdapterNames[j].equalsIgnoreCase(alarm.getAdapterID()) )
              alarmVec.addElement( alarm );
          }//end for
        }//end for
      }//end if
      else
      {
        for(int i=0; i<entries.length; i++ )
        {
          alarm = entries[i];
          if( m_HostName.equalsIgnoreCase(alarm.getHostName()) )
            alarmVec.addElement( alarm );
        }//end for
      }//end else

      // Always a new array; with no matches it has length zero rather than being null.
      filteredEntries = new Event_HBAEntry[ alarmVec.size() ];
      alarmVec.copyInto( filteredEntries );
    }//end if
    else
      filteredEntries = entries;

    return filteredEntries;

  }//end filterEvent_HBAs

  /**
   * Keeps entries from other hosts, plus entries on the filter's host whose adapter ID is not
   * listed; each survivor appears once, in input order.
   */
  public Event_HBAEntry[] removeEvent_HBAs( Event_HBAEntry[] entries )
  {
    if( entries == null )
      return null;

    Vector                alarmVec      = null;
    Event_HBAEntry[]      filteredEntries   = null;
    Event_HBAEntry        alarm         = null;

    if( m_HostName != null )
    {
      alarmVec = new Vector();

      if( m_AdapterNames != null )
      {
        for(int i=0; i<entries.length; i++ )
        {
          alarm = entries[i];
          // An entry is added once, when it matches none of the adapter names.
          boolean matched = false;
          for(int j=0; j<m_AdapterNames.length; j++ )
          {
            if( m_HostName.equalsIgnoreCase(alarm.getHostName()) &&
                m_AdapterNames[j].equalsIgnoreCase(alarm.getAdapterID()) )
              matched = true;
          }//end for
          if( !matched )
            alarmVec.addElement( alarm );
        }//end for
      }//end if
      else
      {
        for(int i=0; i<entries.length; i++ )
        {
          alarm = entries[i];
          if( !m_HostName.equalsIgnoreCase(alarm.getHostName()) )
            alarmVec.addElement( alarm );
        }//end for
      }//end else

      filteredEntries = new Event_HBAEntry[ alarmVec.size() ];
      alarmVec.copyInto( filteredEntries );
    }//end if
    else
      filteredEntries = null;

    return filteredEntries;

  }//end removeEvent_HBAs

  /**
   * Any one adapter name must match. With no host name set, the result is always false.
   */
  public boolean alarmMatchesFilter( Event_HBAEntry alarm )
  {
    boolean       match = false;
    if( m_HostName != null )
    {
      match = m_HostName.equalsIgnoreCase( alarm.getHostName() );
      if( m_AdapterNames != null )
      {
        boolean adapterMatch = false;
        for(int j=0; j<m_AdapterNames.length; j++ )
        {
          adapterMatch = adapterMatch || m_AdapterNames[j].equalsIgnoreCase( alarm.getAdapterID() );
        }//end for
        // An empty adapter array leaves adapterMatch false, so no entry matches.
        match = match && adapterMatch;
      }//end if
    }
    return match;
  }

}//end class HBAEvent_HBAFilter
