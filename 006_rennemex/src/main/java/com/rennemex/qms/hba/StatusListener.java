package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * Notified by the AlarmServer when an adapter's status changes.
 */
public interface StatusListener extends EventListener
{
	void statusChanged(Adapter adapter);
}
