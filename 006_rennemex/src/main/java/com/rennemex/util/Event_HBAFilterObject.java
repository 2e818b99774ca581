/*
 * Holds the settings of an event filter and decides, entry by entry, whether an Event_HBAEntry or
 * an EventEntry should be shown. The constructor copies its arguments into public fields. It then
 * lets any matching node.filter.* system property override each one, so JVM options win over the
 * caller. Each isEntryDisplayable call tests independent criteria: a from/to date-and-time window,
 * a set of severities, a substring of the description and, for Event_HBAEntry only, an application
 * type. An entry is shown only when every criterion passes, and a criterion that is not selected
 * always passes. resetFilterValues turns every criterion off and sets the window to the whole
 * current day.
 */
package com.rennemex.util;

import java.util.Date;

public class Event_HBAFilterObject implements Event_HBAIsEntryDisplayable
{

  /**
   * Each bound is tested only while its own flag is true; with both flags false the date check
   * accepts every entry.
   */
  public boolean m_bFromDateSelected;
  public boolean m_bToDateSelected;
  /**
   * Date parts are compared directly with the getYear, getMonth and getDate values of the entry
   * timestamp, so they must use the same encoding; resetFilterValues fills them from
   * java.util.Date, whose year counts from 1900 and whose month starts at 0.
   */
  public int     m_FromYear;
  public int     m_FromMonth;
  public int     m_FromDay;
  public int     m_ToYear;
  public int     m_ToMonth;
  public int     m_ToDay;

  /**
   * Time of day for the lower bound, compared with getHours, getMinutes and getSeconds of the
   * timestamp; it only matters for entries that fall on the from day itself.
   */
  public int m_iFromHours;
  public int m_iFromMinutes;
  public int m_iFromSeconds;

  /**
   * Time of day for the upper bound; resetFilterValues sets it to 23:59:59 so the whole to day is
   * included.
   */
  public int m_iToHours;
  public int m_iToMinutes;
  public int m_iToSeconds;

  /**
   * Master switch for the severity check; when true, only severities whose own flag is also true
   * pass, so with no severity flag set no entry passes.
   */
  public boolean m_bSeveritySelected;
  public boolean m_bSeverityInfoSelected;
  public boolean m_bSeverityWarningSelected;
  public boolean m_bSeverityErrorSelected;
  public boolean m_bSeverityUnknownSelected;

  /**
   * The search text is trimmed before use and must be non-null whenever the flag is true, since
   * isEntryDisplayable calls trim on it.
   */
  public boolean m_bSearchStringSelected;
  public String  m_searchString;

  /**
   * The application-type check is applied only by the Event_HBAEntry overload; the HBA flag is
   * tested before the switch flag, so when both are true only the HBA type passes.
   */
  public boolean m_bServiceTypeSelected;
	public boolean m_bHBAAppType;
	public boolean m_bSwitchAppType;

  /**
   * The arguments only set initial values; the system property block below may replace any of
   * them.
   */
  public Event_HBAFilterObject(boolean fromDate, boolean toDate,
  int FromYear, int FromMonth, int FromDay,
  int ToYear, int ToMonth, int ToDay,
  int iFromHours, int iFromMinutes, int iFromSeconds,
  int iToHours, int iToMinutes, int iToSeconds,
  boolean severity, boolean severityInfo, boolean severityWarning,
  boolean severityError, boolean severityUnknown,
  boolean searchString, String filter,
  boolean serviceType, boolean application, boolean service)
  {

    m_bFromDateSelected = fromDate;
    m_bToDateSelected = toDate;
    m_FromYear = FromYear;
    m_FromMonth = FromMonth;
    m_FromDay = FromDay;
    m_ToYear = ToYear;
    m_ToMonth = ToMonth;
    m_ToDay = ToDay;

    m_iFromHours = iFromHours;
    m_iFromMinutes = iFromMinutes;
    m_iFromSeconds = iFromSeconds;

    m_iToHours = iToHours;
    m_iToMinutes = iToMinutes;
    m_iToSeconds = iToSeconds;

    m_bSeveritySelected = severity;
    m_bSeverityInfoSelected = severityInfo;
    m_bSeverityWarningSelected = severityWarning;
    m_bSeverityErrorSelected = severityError;
    m_bSeverityUnknownSelected = severityUnknown;

    m_bSearchStringSelected = searchString;
    m_searchString = filter;

    m_bServiceTypeSelected = serviceType;
		m_bHBAAppType = application;
		m_bSwitchAppType = service;

    // Each property, when present, replaces the matching field, and an absent property leaves the
    // argument value in place. Boolean properties are true only for the text true in any letter
    // case; any other text gives false rather than an error.
    String str = null;

    if((str = System.getProperty("node.filter.fromdate.selected")) != null)
      m_bFromDateSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.todate.selected")) != null)
      m_bToDateSelected = new Boolean(str).booleanValue();

    // Integer properties must be decimal text; anything else makes new Integer throw
    // NumberFormatException, and the constructor fails.
    if((str = System.getProperty("node.filter.fromyear")) != null)
      m_FromYear = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.frommonth")) != null)
      m_FromMonth = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.fromday")) != null)
      m_FromDay = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.toyear")) != null)
      m_ToYear = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.tomonth")) != null)
      m_ToMonth = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.today")) != null)
      m_ToDay = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.fromhour")) != null)
      m_iFromHours = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.fromminute")) != null)
      m_iFromMinutes = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.fromsecond")) != null)
      m_iFromSeconds = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.tohour")) != null)
      m_iToHours = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.tominute")) != null)
      m_iToMinutes = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.tosecond")) != null)
      m_iToSeconds = new Integer(str).intValue();

    if((str = System.getProperty("node.filter.severity.selected")) != null)
      m_bSeveritySelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.severity.info.selected")) != null)
      m_bSeverityInfoSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.severity.warning.selected")) != null)
      m_bSeverityWarningSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.severity.error.selected")) != null)
      m_bSeverityErrorSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.severity.unknown.selected")) != null)
      m_bSeverityUnknownSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.searchstring.selected")) != null)
      m_bSearchStringSelected = new Boolean(str).booleanValue();

    // The property text is stored as is; trimming happens later, at match time.
    if((str = System.getProperty("node.filter.searchstring")) != null)
      m_searchString = str;

    if((str = System.getProperty("node.filter.servicetype.selected")) != null)
      m_bServiceTypeSelected = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.hbaapptype.selected")) != null)
      m_bHBAAppType = new Boolean(str).booleanValue();

    if((str = System.getProperty("node.filter.switchapptype.selected")) != null)
      m_bSwitchAppType = new Boolean(str).booleanValue();
  }

	/**
	 * Computes four pass/fail results, for the date window, severity, description text and
	 * application type, and returns their conjunction. Each result defaults to pass when its
	 * criterion is not selected.
	 */
	public boolean isEntryDisplayable(Event_HBAEntry alarm)
  {
    // Stays false unless one of the window cases below accepts the entry.
    boolean bAddAlarm_DateChecked = false;
    boolean bFromDate = false;
    boolean bFromDateSmaller = false;
    boolean bToDate = false;
    boolean bToDateBigger = false;
    boolean bFromTime = false;
    boolean bToTime = false;
    // Dates and times are judged separately: the date flags below compare only year, month and
    // day, and the time flags only hour, minute and second, so a time bound applies only on its
    // exact boundary day.
    if((m_bFromDateSelected) && (m_bToDateSelected))
    {
      // True when the entry day is on or after the from day, compared by year, then month, then
      // day.
      if(
        (m_FromYear < alarm.getTimeStamp().getYear()) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
          (m_FromDay <= alarm.getTimeStamp().getDate()))
      )
      {
        bFromDate = true;
      }

      // Same comparison but strict: true only when the entry day is after the from day, in which
      // case the from time no longer matters.
      if(
        (m_FromYear < alarm.getTimeStamp().getYear()) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
          (m_FromDay < alarm.getTimeStamp().getDate()))
      )
      {
        bFromDateSmaller = true;
      }

      // True when the entry time of day is at or after the from time, ignoring the date.
      if(
        (m_iFromHours < alarm.getTimeStamp().getHours()) ||
        ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes < alarm.getTimeStamp().getMinutes())) ||
        ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes == alarm.getTimeStamp().getMinutes()) &&
          (m_iFromSeconds <= alarm.getTimeStamp().getSeconds()))
      )
      {
        bFromTime = true;
      }

      // True when the entry day is on or before the to day.
      if(
        (m_ToYear > alarm.getTimeStamp().getYear()) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
          (m_ToDay >= alarm.getTimeStamp().getDate()))
      )
      {
        bToDate = true;
       }

      // Strict form: true only when the entry day is before the to day, in which case the to time
      // no longer matters.
      if(
        (m_ToYear > alarm.getTimeStamp().getYear()) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
          (m_ToDay > alarm.getTimeStamp().getDate()))
      )
      {
        bToDateBigger = true;
      }

      // True when the entry time of day is at or before the to time, inclusive to the second.
      if(
        (m_iToHours > alarm.getTimeStamp().getHours()) ||
        ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes > alarm.getTimeStamp().getMinutes())) ||
        ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes == alarm.getTimeStamp().getMinutes()) &&
          (m_iToSeconds >= alarm.getTimeStamp().getSeconds()))
      )
      {
        bToTime = true;
       }

      // There are four accepting cases. The entry lies strictly between both days; or it is after
      // the from day, on the to day and within the to time; or it is on the from day at or after
      // the from time and before the to day; or it is on both boundary days within both times. For
      // a window from day 10 at 08:00:00 to day 12 at 17:00:00 of one month, an entry on day 11 at
      // 03:00 passes the first case. An entry on day 12 at 18:00 fails every case because bToTime
      // is false. For a one-day window on day 10, an entry at 12:00 passes only the last case.
      if((bFromDateSmaller) && (bToDateBigger))
        bAddAlarm_DateChecked = true;
      else if((bFromDateSmaller) && (bToDate) && (bToTime))
        bAddAlarm_DateChecked = true;
      else if((bToDateBigger) && (bFromDate) && (bFromTime))
        bAddAlarm_DateChecked = true;
      else if((bFromDate) && (bFromTime) && (bToDate) && (bToTime))
        bAddAlarm_DateChecked = true;
    }
    else
    { if(m_bFromDateSelected)
      {
        // Only a lower bound is set: the same from-side checks as in the two-bound branch.
        if(
          (m_FromYear < alarm.getTimeStamp().getYear()) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
            (m_FromDay <= alarm.getTimeStamp().getDate()))
        )
        {
          bFromDate = true;
        }

        if(
          (m_FromYear < alarm.getTimeStamp().getYear()) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
            (m_FromDay < alarm.getTimeStamp().getDate()))
        )
        {
          bFromDateSmaller = true;
        }

        if(
          (m_iFromHours < alarm.getTimeStamp().getHours()) ||
          ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes < alarm.getTimeStamp().getMinutes())) ||
          ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes == alarm.getTimeStamp().getMinutes()) &&
            (m_iFromSeconds <= alarm.getTimeStamp().getSeconds()))
        )
        {
          bFromTime = true;
        }

        // Accept any later day, or the from day itself when the time is at or after the from time.
        if(bFromDateSmaller)
          bAddAlarm_DateChecked = true;
        else if((bFromDate) && (bFromTime))
          bAddAlarm_DateChecked = true;
      }
      else
      { if(m_bToDateSelected)
        {
          // Only an upper bound is set: the same to-side checks as in the two-bound branch.
          if(
            (m_ToYear > alarm.getTimeStamp().getYear()) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
              (m_ToDay >= alarm.getTimeStamp().getDate()))
          )
          {
            bToDate = true;
          }

          if(
            (m_ToYear > alarm.getTimeStamp().getYear()) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
              (m_ToDay > alarm.getTimeStamp().getDate()))
          )
          {
            bToDateBigger = true;
          }

          if(
            (m_iToHours > alarm.getTimeStamp().getHours()) ||
            ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes > alarm.getTimeStamp().getMinutes())) ||
            ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes == alarm.getTimeStamp().getMinutes()) &&
              (m_iToSeconds >= alarm.getTimeStamp().getSeconds()))
          )
          {
            bToTime = true;
           }
          // Accept any earlier day, or the to day itself when the time is at or before the to
          // time.
          if(bToDateBigger)
            bAddAlarm_DateChecked = true;
          else if((bToDate) && (bToTime))
            bAddAlarm_DateChecked = true;
        }
        else
        { if((!m_bFromDateSelected) && (!m_bToDateSelected))
          {
            // Neither bound is selected here, so every entry passes the date check.
            bAddAlarm_DateChecked = true;
          }
        }
      }
    }

    boolean bAddAlarm_SeverityChecked = false;
    // Severity codes are matched as 0 info, 1 warning, 2 error and 3 unknown. The flags are ORed,
    // so an entry passes if its code matches any selected one, and any other code never passes.
    if(m_bSeveritySelected)
    {
      if(m_bSeverityInfoSelected)
        if(alarm.getSeverity() == 0)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityWarningSelected)
        if(alarm.getSeverity() == 1)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityUnknownSelected)
        if(alarm.getSeverity() == 3)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityErrorSelected)
        if(alarm.getSeverity() == 2)
          bAddAlarm_SeverityChecked = true;
    }
    else
      bAddAlarm_SeverityChecked = true;

    boolean bAddAlarm_StringChecked = false;
    // An empty or all-blank search text matches every entry.
    if(m_bSearchStringSelected)
    {
      if(m_searchString.trim().length() == 0)
        bAddAlarm_StringChecked = true;
      else
      {
        // Case-sensitive substring search of the trimmed text within the untrimmed description;
        // for example, the text ' link ' matches a description containing 'link down' but not one
        // containing 'Link down'.
        if(alarm.getDescription().indexOf(m_searchString.trim()) == -1)
          bAddAlarm_StringChecked = false;
        else
          bAddAlarm_StringChecked = true;
      }
    }
    else
      bAddAlarm_StringChecked = true;

    boolean bAddAlarm_AppTypeChecked = false;
    // With the switch on, application type 0 passes only under the HBA flag and type 1 only under
    // the switch flag; if neither flag is true the result stays false and every entry is rejected.
    if(m_bServiceTypeSelected)
    {
      if(m_bHBAAppType)
      {
        if(alarm.getApplicationType() == 0)
          bAddAlarm_AppTypeChecked = true;
        else
          bAddAlarm_AppTypeChecked = false;
      }
      else if(m_bSwitchAppType)
      {
        if(alarm.getApplicationType() == 1)
          bAddAlarm_AppTypeChecked = true;
        else
          bAddAlarm_AppTypeChecked = false;
      }
    }
    else
      bAddAlarm_AppTypeChecked = true;

    // Every criterion must pass for the entry to be shown.
    return bAddAlarm_DateChecked && bAddAlarm_SeverityChecked && bAddAlarm_StringChecked && bAddAlarm_AppTypeChecked;
  }

	/**
	 * Repeats the date, severity and description checks of the Event_HBAEntry overload against
	 * EventEntry, but has no application-type check, so the service type fields have no effect
	 * here.
	 */
	public boolean isEntryDisplayable(EventEntry alarm)
  {
    boolean bAddAlarm_DateChecked = false;
    boolean bFromDate = false;
    boolean bFromDateSmaller = false;
    boolean bToDate = false;
    boolean bToDateBigger = false;
    boolean bFromTime = false;
    boolean bToTime = false;
    // Any change to the window logic must be made in both overloads to keep them in step.
    if((m_bFromDateSelected) && (m_bToDateSelected))
    {
      if(
        (m_FromYear < alarm.getTimeStamp().getYear()) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
          (m_FromDay <= alarm.getTimeStamp().getDate()))
      )
      {
        bFromDate = true;
      }

      if(
        (m_FromYear < alarm.getTimeStamp().getYear()) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
        ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
          (m_FromDay < alarm.getTimeStamp().getDate()))
      )
      {
        bFromDateSmaller = true;
      }

      if(
        (m_iFromHours < alarm.getTimeStamp().getHours()) ||
        ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes < alarm.getTimeStamp().getMinutes())) ||
        ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes == alarm.getTimeStamp().getMinutes()) &&
          (m_iFromSeconds <= alarm.getTimeStamp().getSeconds()))
      )
      {
        bFromTime = true;
      }

      if(
        (m_ToYear > alarm.getTimeStamp().getYear()) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
          (m_ToDay >= alarm.getTimeStamp().getDate()))
      )
      {
        bToDate = true;
       }

      if(
        (m_ToYear > alarm.getTimeStamp().getYear()) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
        ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
          (m_ToDay > alarm.getTimeStamp().getDate()))
      )
      {
        bToDateBigger = true;
      }

      if(
        (m_iToHours > alarm.getTimeStamp().getHours()) ||
        ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes > alarm.getTimeStamp().getMinutes())) ||
        ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes == alarm.getTimeStamp().getMinutes()) &&
          (m_iToSeconds >= alarm.getTimeStamp().getSeconds()))
      )
      {
        bToTime = true;
       }

      if((bFromDateSmaller) && (bToDateBigger))
        bAddAlarm_DateChecked = true;
      else if((bFromDateSmaller) && (bToDate) && (bToTime))
        bAddAlarm_DateChecked = true;
      else if((bToDateBigger) && (bFromDate) && (bFromTime))
        bAddAlarm_DateChecked = true;
      else if((bFromDate) && (bFromTime) && (bToDate) && (bToTime))
        bAddAlarm_DateChecked = true;
    }
    else
    { if(m_bFromDateSelected)
      {
        if(
          (m_FromYear < alarm.getTimeStamp().getYear()) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
            (m_FromDay <= alarm.getTimeStamp().getDate()))
        )
        {
          bFromDate = true;
        }

        if(
          (m_FromYear < alarm.getTimeStamp().getYear()) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth < alarm.getTimeStamp().getMonth())) ||
          ((m_FromYear == alarm.getTimeStamp().getYear()) && (m_FromMonth == alarm.getTimeStamp().getMonth()) &&
            (m_FromDay < alarm.getTimeStamp().getDate()))
        )
        {
          bFromDateSmaller = true;
        }

        if(
          (m_iFromHours < alarm.getTimeStamp().getHours()) ||
          ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes < alarm.getTimeStamp().getMinutes())) ||
          ((m_iFromHours == alarm.getTimeStamp().getHours()) && (m_iFromMinutes == alarm.getTimeStamp().getMinutes()) &&
            (m_iFromSeconds <= alarm.getTimeStamp().getSeconds()))
        )
        {
          bFromTime = true;
        }

        if(bFromDateSmaller)
          bAddAlarm_DateChecked = true;
        else if((bFromDate) && (bFromTime))
          bAddAlarm_DateChecked = true;
      }
      else
      { if(m_bToDateSelected)
        {
          if(
            (m_ToYear > alarm.getTimeStamp().getYear()) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
              (m_ToDay >= alarm.getTimeStamp().getDate()))
          )
          {
            bToDate = true;
          }

          if(
            (m_ToYear > alarm.getTimeStamp().getYear()) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth > alarm.getTimeStamp().getMonth())) ||
            ((m_ToYear == alarm.getTimeStamp().getYear()) && (m_ToMonth == alarm.getTimeStamp().getMonth()) &&
              (m_ToDay > alarm.getTimeStamp().getDate()))
          )
          {
            bToDateBigger = true;
          }

          if(
            (m_iToHours > alarm.getTimeStamp().getHours()) ||
            ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes > alarm.getTimeStamp().getMinutes())) ||
            ((m_iToHours == alarm.getTimeStamp().getHours()) && (m_iToMinutes == alarm.getTimeStamp().getMinutes()) &&
              (m_iToSeconds >= alarm.getTimeStamp().getSeconds()))
          )
          {
            bToTime = true;
           }
          if(bToDateBigger)
            bAddAlarm_DateChecked = true;
          else if((bToDate) && (bToTime))
            bAddAlarm_DateChecked = true;
        }
        else
        { if((!m_bFromDateSelected) && (!m_bToDateSelected))
          {
            bAddAlarm_DateChecked = true;
          }
        }
      }
    }

    // Same severity code mapping as the other overload: 0, 1, 2 and 3 for info, warning, error and
    // unknown.
    boolean bAddAlarm_SeverityChecked = false;
    if(m_bSeveritySelected)
    {
      if(m_bSeverityInfoSelected)
        if(alarm.getSeverity() == 0)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityWarningSelected)
        if(alarm.getSeverity() == 1)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityUnknownSelected)
        if(alarm.getSeverity() == 3)
          bAddAlarm_SeverityChecked = true;
      if(m_bSeverityErrorSelected)
        if(alarm.getSeverity() == 2)
          bAddAlarm_SeverityChecked = true;
    }
    else
      bAddAlarm_SeverityChecked = true;

    // Same trimmed, case-sensitive substring rule as the other overload.
    boolean bAddAlarm_StringChecked = false;
    if(m_bSearchStringSelected)
    {
      if(m_searchString.trim().length() == 0)
        bAddAlarm_StringChecked = true;
      else
      {
        if(alarm.getDescription().indexOf(m_searchString.trim()) == -1)
          bAddAlarm_StringChecked = false;
        else
          bAddAlarm_StringChecked = true;
      }
    }
    else
      bAddAlarm_StringChecked = true;

    // Only three criteria are combined in this overload.
    return bAddAlarm_DateChecked && bAddAlarm_SeverityChecked && bAddAlarm_StringChecked;
  }

  /**
   * Returns the filter to a state where every isEntryDisplayable call passes. It also primes the
   * window fields with today's date, so a later selection starts from the current day.
   */
  public void resetFilterValues()
  {
    m_bFromDateSelected = false;
    m_bToDateSelected = false;
    // The deprecated Date getters give the year minus 1900 and a month counted from 0, so the
    // stored values are in Date getter encoding.
    Date date = new Date();
    m_FromYear = date.getYear();
    m_FromMonth = date.getMonth();
    m_FromDay = date.getDate();
    m_ToYear = date.getYear();
    m_ToMonth = date.getMonth();
    m_ToDay = date.getDate();

    // From 00:00:00 to 23:59:59 spans the full day once both bounds are selected.
    m_iFromHours = 0;
    m_iFromMinutes = 0;
    m_iFromSeconds = 0;

    m_iToHours = 23;
    m_iToMinutes = 59;
    m_iToSeconds = 59;

    m_bSeveritySelected = false;
    m_bSeverityInfoSelected = false;
    m_bSeverityWarningSelected = false;
    m_bSeverityErrorSelected = false;
    m_bSeverityUnknownSelected = false;

    m_bSearchStringSelected = false;
    // Set a non-null string before turning the search on, since the match calls trim on this
    // field.
    m_searchString = null;

    m_bServiceTypeSelected = false;
		m_bHBAAppType = false;
		m_bSwitchAppType = false;
  }
}
