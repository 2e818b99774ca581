/*
 * Converts date-time strings between layouts, and between GMT and the JVM default time zone. Each
 * method parses the input with one SimpleDateFormat, then changes that same formatter's zone or
 * pattern before formatting. Whether a change comes before or after the parse decides which zone
 * and layout the input and the output use. Unparseable input gives "?".
 */
package com.rennemex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeConverters
{
    /** Performs conversion of simpleDateFormat String to GMT. */
    public static String convertLocalToGMT(String simpleDateFormatStr,
                                           String patternTo)
    {
        // "?" is what callers get when parsing fails, because the ParseException is caught and
        // dropped.
        String retVal = "?";
        TimeZone sourceTZ = TimeZone.getTimeZone("GMT:00");
        SimpleDateFormat targetFormat = (SimpleDateFormat)DateFormat.getInstance();
        targetFormat.applyPattern(patternTo);
        try {
            // The formatter still has the default zone here, so the input is read as local time;
            // switching to GMT afterwards shifts the output, e.g. "10:00" with pattern "HH:mm" in
            // a UTC+2 default zone becomes "08:00".
            Date myDate = targetFormat.parse(simpleDateFormatStr);
            targetFormat.setTimeZone(sourceTZ);
            retVal = targetFormat.format(myDate);
        } catch (ParseException pe) {
        }
        return retVal;
    }
/** Performs conversion of simpleDateFormat String from GMT to local timezone. */
    public static String convertGMTToLocal(String simpleDateFormatStr,
                                           String patternTo)
    {
        String retVal = "?";
        TimeZone sourceTZ = TimeZone.getTimeZone("GMT:00");
        TimeZone toTZ = TimeZone.getDefault();
        SimpleDateFormat targetFormat = (SimpleDateFormat)DateFormat.getInstance();
        targetFormat.applyPattern(patternTo);
        // The zone is set before parsing, so the input is read as GMT; e.g. "08:00" with "HH:mm"
        // in a UTC+2 default zone formats as "10:00".
        targetFormat.setTimeZone(sourceTZ);
        try {
            Date myDate = targetFormat.parse(simpleDateFormatStr);
            targetFormat.setTimeZone(toTZ);
            retVal = targetFormat.format(myDate);
        } catch (ParseException pe) {
        }
        return retVal;
    }
    public static String convertGMTToLocal(String simpleDateFormatStr,
                                           String patternFrom,
                                           String patternTo)
    {
        String retVal = "?";
        TimeZone sourceTZ = TimeZone.getTimeZone("GMT:00");
        TimeZone toTZ = TimeZone.getDefault();
        SimpleDateFormat targetFormat = (SimpleDateFormat)DateFormat.getInstance();
        targetFormat.applyPattern(patternFrom);
        targetFormat.setTimeZone(sourceTZ);
        try {
            Date myDate = targetFormat.parse(simpleDateFormatStr);
            targetFormat.setTimeZone(toTZ);
            // The pattern is swapped only after parsing, so patternFrom governs the input and
            // patternTo the output.
            targetFormat.applyPattern(patternTo);
            retVal = targetFormat.format(myDate);
        } catch (ParseException pe) {
        }
        return retVal;
    }
    public static String formatDateTime(String simpleDateFormatStr,
                                        String patternFrom,
                                        String patternTo)
    {
        String retVal = "?";
        // No zone is set, so parsing and formatting both use the default zone and only the layout
        // changes.
        SimpleDateFormat targetFormat = (SimpleDateFormat)DateFormat.getInstance();
        targetFormat.applyPattern(patternFrom);
        try {
            Date myDate = targetFormat.parse(simpleDateFormatStr);
            targetFormat.applyPattern(patternTo);
            retVal = targetFormat.format(myDate);
        } catch (ParseException pe) {
        }
        return retVal;
    }
}
