package com.rennemex.util;

/**
 * A tree control that MainFrame watches for inactivity.
 */
public interface InactivityTimeoutClient
{
	/** The allowed idle time in milliseconds; 0 or less disarms the check. */
	public long getInactivityTimeout();

	/** Called once the idle time has passed and the owned windows have closed. */
	public void inactivityTimeout();
}
