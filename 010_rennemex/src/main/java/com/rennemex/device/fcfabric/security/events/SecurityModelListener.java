package com.rennemex.device.fcfabric.security.events;

/**
 * Receives SecurityModelEvents sent out from the SecurityModel when it has
 * changed.
 * 
 */
public interface SecurityModelListener {
	/**
	 * a security model changed
	 * 
	 * @param event
	 *            the security model changed event
	 */
	public void securityModelChanged(SecurityModelEvent event);
}
