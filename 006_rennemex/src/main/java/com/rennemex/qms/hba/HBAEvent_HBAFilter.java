package com.rennemex.qms.hba;

import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Event_HBAFilter;

import java.util.Vector;

/**
 * Filters HBA event entries by host name and adapter names.
 *
 * @see Event_HBAFilter
  */
public class HBAEvent_HBAFilter implements Event_HBAFilter
{
        private String m_HostName = null;
        private String[] m_AdapterNames = null;

        public HBAEvent_HBAFilter(String hostName, String[] adapterNames)
        {
          m_HostName = hostName;
          m_AdapterNames = adapterNames;
        }

        /**
         * Filters the array of alarm entries according to the specified filter
         * criteria, and returns a new array of the alarm entries which match the filter.
         *
         * @param eventsArray The array of alarm entries to be filtered.
         *
         * @return the array of alarm entries which match the filter.
         */
        public Event_HBAEntry[] filterEvent_HBAs(Event_HBAEntry[] eventsArray)
        {
          if (eventsArray == null)
          {
            return null;
          }

          Vector alarmVec = null;
          Event_HBAEntry[] filteredAlarmArray = null;
          Event_HBAEntry alarm = null;

          if (m_HostName != null)
          {
            alarmVec = new Vector();

            if (m_AdapterNames != null)
            {
              for (int i=0; i<eventsArray.length; i++)
              {
                alarm = eventsArray[i];

                for (int j=0; j<m_AdapterNames.length; j++)
                {
                  if (m_HostName.equalsIgnoreCase(alarm.getHostName()) && m_AdapterNames[j].equalsIgnoreCase(alarm.getAdapterID()))
                  {
                    alarmVec.addElement(alarm);
                  }
                }
              }
            }
            else // all adapters
            {
                for (int i=0; i<eventsArray.length; i++)
                {
                    alarm = eventsArray[i];

                    if (m_HostName.equalsIgnoreCase(alarm.getHostName()))
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }

            filteredAlarmArray = new Event_HBAEntry[alarmVec.size()];
            alarmVec.copyInto(filteredAlarmArray);
          }
          else // show all, no filter specified
          {
            filteredAlarmArray = eventsArray;
          }

          return filteredAlarmArray;
        }

        /**
         * Filters the array of alarm entries according to the specified filter
         * criteria, and returns a new array of the alarm entries which do NOT match the filter.
         *
         * @param eventsArray The array of alarm entries to be filtered.
         *
         * @return the array of alarm entries which do not match the filter,
         *         or null if no filter is specified.
         */
        public Event_HBAEntry[] removeEvent_HBAs(Event_HBAEntry[] eventsArray)
        {
          if (eventsArray == null)
          {
            return null;
          }

          Vector alarmVec = null;
          Event_HBAEntry[] filteredAlarmArray = null;
          Event_HBAEntry alarm = null;

          if (m_HostName != null)
          {
            alarmVec = new Vector();

            if (m_AdapterNames != null)
            {
              for (int i=0; i<eventsArray.length; i++)
              {
                alarm = eventsArray[i];

                boolean matched = false;
                for (int j=0; j<m_AdapterNames.length; j++)
                {
                  if (m_HostName.equalsIgnoreCase(alarm.getHostName()) && m_AdapterNames[j].equalsIgnoreCase(alarm.getAdapterID()))
                  {
                    matched = true;
                  }
                }
                if (!matched)
                {
                  alarmVec.addElement(alarm);
                }
              }
            }
            else // all adapters
            {
                for (int i=0; i<eventsArray.length; i++)
                {
                    alarm = eventsArray[i];

                    if (!m_HostName.equalsIgnoreCase(alarm.getHostName()))
                    {
                        alarmVec.addElement(alarm);
                    }
                }
            }

            filteredAlarmArray = new Event_HBAEntry[alarmVec.size()];
            alarmVec.copyInto(filteredAlarmArray);
          }
          else // no filter specified
          {
            filteredAlarmArray = null;
          }

          return filteredAlarmArray;
        }

        /**
         * Checks to see if the alarm entry specified matches filter criteria
         * @param alarm The alarm entry to check against filter criteria
         *
         * @return true if the alarm entry matches the criteria, false otherwise.
         */
        public boolean alarmMatchesFilter(Event_HBAEntry alarm)
        {
          boolean match = false;

          if (m_HostName != null)
          {
            match = m_HostName.equalsIgnoreCase(alarm.getHostName());

            if (m_AdapterNames != null)
            {
               boolean adapterMatch = false;
               for (int j=0; j<m_AdapterNames.length; j++)
               {
                    adapterMatch = adapterMatch || m_AdapterNames[j].equalsIgnoreCase(alarm.getAdapterID());
               }
               match = match && adapterMatch;
            }
          }
          else // show all, no filter specified
          {
            match = true;
          }

          return match;
        }
}
