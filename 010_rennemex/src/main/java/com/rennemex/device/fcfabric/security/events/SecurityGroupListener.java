package com.rennemex.device.fcfabric.security.events;

/**
 * Receives SecurityGroupEvents when a SecurityGroup changes.
 * 
 */
public interface SecurityGroupListener {
	/**
	 * a security group state has changed
	 * 
	 * @param event
	 *            the security group changed event
	 */
	public void securityGroupChanged(SecurityGroupEvent event);
}
