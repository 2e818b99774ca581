package com.rennemex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class contains a collection of static methods for 
 * handling date/time transformations.
 *
 */

public class DateTimeConverters {
    /**
     * Parses in the JVM default zone and formats the same pattern in GMT. With pattern "HH:mm" and
     * default zone GMT+2, "14:00" becomes "12:00". Returns "?" when the input cannot be parsed.
     */
    public static String convertLocalToGMT(String localDateTime, String dateTimeFormatString) {
             // TimeZone.getTimeZone resolves this ID to GMT.
             TimeZone localTime = TimeZone.getTimeZone("GMT:00");
    
            // Set up a simple converter for date/time fields.
            SimpleDateFormat dateTimeFormatter = (SimpleDateFormat)DateFormat.getInstance();
            // One pattern serves both parsing and formatting. Each call gets a new formatter from
            // DateFormat.getInstance, so calls share no mutable state.
            dateTimeFormatter.applyPattern(dateTimeFormatString);
     
            Date currentTime = null;
     
            // Turn primitive date/time fields into a date object
            // using the default timezone of the local machine.
            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13
                // roll over instead of failing. Text after a matching prefix is ignored.
                currentTime = dateTimeFormatter.parse(localDateTime);
            } catch (ParseException pe) {
                return "?";
            }
     
            // Set the timezone for this conversion.
            dateTimeFormatter.setTimeZone(localTime);
     
            // Return the result in the requested format.
            return dateTimeFormatter.format(currentTime);
    }
    /**
     * Inverse of convertLocalToGMT. With default zone GMT+2, "12:00" GMT becomes "14:00".
     */
    public static String convertGMTToLocal(String gmtDateTime, String dateTimeFormatString) {
             TimeZone timeGMT = TimeZone.getTimeZone("GMT:00");
    
            // Set up a simple converter for date/time fields.
            SimpleDateFormat dateTimeFormatter = (SimpleDateFormat)DateFormat.getInstance();
            dateTimeFormatter.applyPattern(dateTimeFormatString);
            // Must be set before parse so the input fields are read as GMT.
            dateTimeFormatter.setTimeZone(timeGMT);
            Date currentTime = null;
     
            // Turn primitive date/time fields into a date object
            // using the GMT timezone.
            try {
                currentTime = dateTimeFormatter.parse(gmtDateTime);
            } catch (ParseException pe) {
                return "?";
            }
    
            // Set the timezone for this conversion.
            dateTimeFormatter.setTimeZone(TimeZone.getDefault());
     
            // Return the result in the requested format.
            return dateTimeFormatter.format(currentTime);
    }
    /**
     * Like the two-argument form, but the output may use a different pattern. For example, input
     * "yyyyMMddHHmm" can be written out as "dd/MM/yyyy HH:mm".
     */
    public static String convertGMTToLocal(String gmtDateTime, String dateTimeFormatString, String dateTimeOutputString) {
         TimeZone timeGMT = TimeZone.getTimeZone("GMT:00");
    
            // Set up a simple converter for date/time fields.
            SimpleDateFormat dateTimeFormatter = (SimpleDateFormat)DateFormat.getInstance();
            dateTimeFormatter.applyPattern(dateTimeFormatString);
            dateTimeFormatter.setTimeZone(timeGMT);
            Date currentTime = null;
     
            // Turn primitive date/time fields into a date object
            // using the GMT timezone.
            try {
                currentTime = dateTimeFormatter.parse(gmtDateTime);
            } catch (ParseException pe) {
                return "?";
            }
    
            // Set the timezone for this conversion.
            dateTimeFormatter.setTimeZone(TimeZone.getDefault());
            // Applied after parsing so it affects only the output.
            dateTimeFormatter.applyPattern(dateTimeOutputString);
     
            // Return the result in the requested format.
            return dateTimeFormatter.format(currentTime);
    }
    /**
     * No zone change: both parse and format use the default zone, so only the layout changes.
     */
    public static String formatDateTime(String dateTime, String dateTimeFormatString, String dateTimeOutputString) {
             // Set up a simple converter for date/time fields.
            SimpleDateFormat dateTimeFormatter = (SimpleDateFormat)DateFormat.getInstance();
            dateTimeFormatter.applyPattern(dateTimeFormatString);
            Date currentTime = null;
     
            // Turn primitive date/time fields into a date object
            // using the default timezone of the local machine.
            try {
                currentTime = dateTimeFormatter.parse(dateTime);
            } catch (ParseException pe) {
                return "?";
            }
    
            dateTimeFormatter.applyPattern(dateTimeOutputString);
     
            // Return the result in the requested format.
            return dateTimeFormatter.format(currentTime);
    }
}
