package com.rennemex.qms.hba;

/**
 * An element of the tree that has a status and alarms.
 */
public interface StatusElement
{
	public static final int BAD = 0;
	public static final int WARN = 1;
	public static final int GOOD = 2;
	public static final int UNKNOWN = 3;

	public int getStatus();

	public boolean newAlarmsExist();

	public void acknowledgeAlarms();
}
