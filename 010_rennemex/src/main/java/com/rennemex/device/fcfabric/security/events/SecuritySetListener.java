package com.rennemex.device.fcfabric.security.events;

/**
 * This event is received from the SecuritySet listened to. The
 * SecuritySetEvents that are sent notify anything listening that the
 * SecurityGroups of the SecuritySet or the SecuritySet itself have changed.
 * 
 */
public interface SecuritySetListener {
	/**
	 * a security set state has changed
	 * 
	 * @param event
	 *            the security set changed event
	 */
	public void securitySetChanged(SecuritySetEvent event);
}
