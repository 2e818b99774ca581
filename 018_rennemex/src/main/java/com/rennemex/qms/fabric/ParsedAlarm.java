package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.qms.eventBrowser.EventEntry;
import com.rennemex.qms.eventBrowser.EventList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An event browser entry made from one switch log line, given from its timestamp on:
 * "[timestamp][message id][component][severity] text". Critical and warning lines become
 * events; other severities (informational) are not alarms and throw IgnoredAlarmException.
 */
class ParsedAlarm extends EventEntry {

	public ParsedAlarm(Chassis sw, String line) throws IgnoredAlarmException {
		List fields = new ArrayList();
		String rest = line;
		while (fields.size() < 4) {
			int begin = rest.indexOf('[');
			int end = rest.indexOf(']', begin + 1);
			if (begin < 0 || end < 0)
				throw new IllegalArgumentException(line);
			fields.add(rest.substring(begin + 1, end).trim());
			rest = rest.substring(end + 1);
		}
		String severityText = ((String) fields.get(3)).toUpperCase();
		if (severityText.startsWith("C"))
			severity = new Integer(EventList.CRITICAL);
		else if (severityText.startsWith("W") || severityText.startsWith("A"))
			severity = new Integer(EventList.WARNING);
		else
			throw new IgnoredAlarmException(line);
		date = parseDate((String) fields.get(0));
		source = sw.toString();
		type = (String) fields.get(2);
		description = "[" + fields.get(1) + "] " + rest.trim();
	}

	/**
	 * The switch writes its local time as "Mon Jan 05 10:00:00 2009"; a line whose time cannot be
	 * read keeps the time it was received.
	 */
	private static Date parseDate(String text) {
		try {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(text);
		} catch (java.text.ParseException e) {
			return new Date();
		}
	}
}
