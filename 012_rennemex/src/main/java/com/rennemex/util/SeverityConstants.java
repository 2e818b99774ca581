/*
 * Display names for the event severities, each looked up once through QConstants.getString when
 * the class loads; the bad severity uses the "Critical" key.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * Names of the event severities: 0 informational, 1 warning, 2 bad, 3 unknown.
 */
public class SeverityConstants
{
	public static final String INFORMATION_EVENT_STR = QConstants.getString("Informational");
	public static final String WARNING_EVENT_STR = QConstants.getString("Warning");
	public static final String BAD_EVENT_STR = QConstants.getString("Critical");
	public static final String UNKNOWN_EVENT_STR = QConstants.getString("Unknown");
}
