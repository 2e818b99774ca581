package com.rennemex.qms.hba.gwt.client;

/**
 * Told by ConnectionManager when a host connects or disconnects.
 */
public interface ConnectionListener
{
	public void hostConnected(Host host);

	public void hostDisconnected(Host host);
}
