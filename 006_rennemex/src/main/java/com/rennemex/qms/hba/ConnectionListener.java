package com.rennemex.qms.hba;

import java.util.EventListener;

/**
 * Notified by ConnectionManager when a host connects or disconnects.
 */
public interface ConnectionListener extends EventListener
{
	void hostConnected(Host host);

	void hostDisconnected(Host host);
}
