package com.rennemex.qms.hba.gwt.client;

/**
 * A host, adapter or device that reports a status and keeps alarms until they are acknowledged.
 */
public interface StatusElement
{
	public int getStatus();

	public boolean newAlarmsExist();

	public void acknowledgeAlarms();
}
