package com.rennemex.device.fcfabric.security.events;

import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;

/**
 * This event is sent to all SecurityModelListeners from the SecurityModel
 * 
 */
public class SecurityModelEvent extends java.util.EventObject {
	/** A security set has been added. */
	public final static int SECURITY_SET_ADDED = 1;
	/** A security set has been removed. */
	public final static int SECURITY_SET_REMOVED = 2;

	/**
	 * Public and non-final, so listeners can read or overwrite these directly. getSecuritySet and
	 * getEventType return the current field values.
	 */
	public SecuritySet set;
	public int eventType;

	/**
	 * Constructor for an instance of this object.
	 * 
	 * @param securityModel
	 *            the SecurityModel changed
	 * @param set
	 *            the SecuritySet that was affected
	 * @param eventType
	 *            the type of event on the SecuritySet
	 */
	public SecurityModelEvent(
            SecurityModel securityModel,
            SecuritySet set,
            int eventType) {
		// The model is the event source and is returned by getSource.
		super(securityModel);
		this.set = set;
		this.eventType = eventType;
	}

	/**
	 * @return the event type for this occurence
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return the security set in this event
	 */
	public SecuritySet getSecuritySet() {
		return set;
	}
}
