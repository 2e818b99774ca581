package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * Notified by HostBroadcast for each host that answers the broadcast.
 */
public interface HostListener extends EventListener
{
	void hostFound(String hostName);
}
