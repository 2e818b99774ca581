package com.rennemex.qms.eventBrowser;

/**
 * This class can be used to select a subset of a list of EventEntries.
 */
public class EventFilter {

    /** Flag to indicate whether this class should pass EventEntry values
     * with a severity level that could be considered informational.
     */
    public boolean acceptInfo = true;

    /** Flag to indicate whether this class should pass EventEntry values
     * with a severity level that could be considered "Normal".
     */
    public boolean acceptNormal = true;

    /** Flag to indicate whether this class should pass EventEntry values
     * with a severity level that could be considered "Warning".
     */
    public boolean acceptWarning = true;

    /** Flag to indicate whether this class should pass EventEntry values
     * with a severity level that could be considered "Critical".
     */
    public boolean acceptCritical = true;

    /** Flag to indicate whether this class should pass EventEntry values
     * with a severity level that could be considered "Alarm".
     */
    public boolean acceptAlarm = true;

    /** Flag to indicate whether this class should pass EventEntry values
     * with the debug severity level.
     */
    public boolean acceptDebug = true;

    /** Flag to indicate whether this class should filter out any
     * EventEntry values older than a specified date.
     */
    public boolean filterAfterDate = false;

    /** The minimum accepted date, expressed as
     * milliseconds since 1/1/70 GMT. This value should only be considered
     * if filterAfterDate == true.
     */
    public long afterDate = 0;

    /** Flag to indicate whether this class should filter out any
     * EventEntry values at or after a specified date.
     */
    public boolean filterBeforeDate = false;

    /** The date before which entries are accepted (exclusive), expressed as
     * milliseconds since 1/1/70 GMT. This value should only be considered
     * if filterBeforeDate == true.
     */
    public long beforeDate = 0;

    /** Flag to indicate whether this class should perform comparisons
     * based on the source of the EventEntry. This is useful in applications
     * that might pool EventEntries from multiple devices.
     */
    public boolean filterSource = false;

    /** A substring to be compared to EventEntry source values. All
     * entries that do not contain this value as a substring will
     * be rejected.
     */
    public String sourceFilter = null;

    /** Flag to indicate whether this class should perform comparisons
     * based on the type of the EventEntry.
     */
    public boolean filterType = false;

    /** A substring to be compared to EventEntry type values. All
     * entries that do not contain this value as a substring will
     * be rejected.
     */
    public String typeFilter = null;

    /** Flag to indicate whether this class should perform comparisons
     * based on the description of the EventEntry.
     */
    public boolean filterDescription = false;

    /** A substring to be compared to EventEntry description values. All
     * entries that do not contain this value as a substring will
     * be rejected.
     */
    public String descriptionFilter = null;

    /** Check an EventEntry to ensure it does not violate the requirements
     * specified by this EventFilter.
     */
    public boolean accept( EventEntry entry ) {
        switch( entry.severity.intValue() ) {
        case EventList.ALARM:
            if( !acceptAlarm )
                return false;
            break;
        case EventList.CRITICAL:
            if( !acceptCritical )
                return false;
            break;
        case EventList.WARNING:
            if( !acceptWarning )
                return false;
            break;
        case EventList.INFO:
            if( !acceptInfo )
                return false;
            break;
        case EventList.DEBUG:
            if( !acceptDebug )
                return false;
            break;
        }

        if( filterAfterDate && entry.date.getTime() < afterDate  )
                return false;

        if( filterBeforeDate && entry.date.getTime() >= beforeDate  )
                return false;

        if( filterSource && entry.source.toString( ).indexOf( sourceFilter ) < 0 )
            return false;

        if( filterType && entry.type.indexOf( typeFilter ) < 0 )
            return false;

        if( filterDescription && entry.description.indexOf( descriptionFilter ) < 0 )
            return false;

        return true;
    }

} // class EventFilter
