package com.rennemex.device.fcfabric;

/**
 * One entry of the switch's time zone list, shown by its id in the time zone choosers.
 */
public class TimeZoneItem {

    private String timeZoneId;

    public TimeZoneItem(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String toString() {
        return timeZoneId;
    }
}
