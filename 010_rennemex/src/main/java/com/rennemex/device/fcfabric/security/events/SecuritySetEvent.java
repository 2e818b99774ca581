package com.rennemex.device.fcfabric.security.events;

import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecuritySet;

/**
 * This event is sent to all SecurityListeners from the SecuritySet
 * 
 */
public class SecuritySetEvent extends java.util.EventObject {
	/** A security group has been added to the set. */
	public final static int SECURITY_GROUP_ADDED = 1;
	/** A security group has been removed from the set. */
	public final static int SECURITY_GROUP_REMOVED = 2;
	/** The security set's information changed. */
	public final static int SECURITY_SET_CHANGED = 3;
	/** A security group has been moved. */
	public final static int SECURITY_GROUP_MOVED = 4;

	/**
	 * Public and non-final. SecuritySet passes a null group with SECURITY_SET_CHANGED, so
	 * listeners must allow for null.
	 */
	public SecurityGroup group;
	public int eventType;
	public SecuritySet setDestination;

	/**
	 * Constructor for an instance of this event
	 * 
	 * @param securitySet
	 *            The SecuritySet that queued this event
	 * @param securityGroup
	 *            The SecurityGroup that the event was performed on
	 * @param eventType
	 *            The SecuritySetEvent that was performed on the SecurityGroup
	 */
	public SecuritySetEvent(
            SecuritySet securitySet,
            SecurityGroup securityGroup,
            int eventType) {
		super(securitySet);
		// setDestination stays null for events built with this constructor.
		this.group = securityGroup;
		this.eventType = eventType;
	}

	/**
	 * Constructor for an instance of this event A SecurityGroup has moved to a
	 * different SecuritySet
	 * 
	 * @param source
	 *            the SecuritySet that queued this event as the source
	 * @param dest
	 *            the destination SecuritySet (where this group is moving to)
	 * @param securityGroup
	 *            the SecurityGroup that was removed from the SecuritySet
	 */
	public SecuritySetEvent(
            SecuritySet source,
            SecuritySet dest,
            SecurityGroup securityGroup) {
		super(source);
		this.setDestination = dest;
		this.group = securityGroup;
		// The type is fixed to SECURITY_GROUP_MOVED. When a group is re-sorted within its set, the
		// destination is the source set itself.
		this.eventType = SECURITY_GROUP_MOVED;
	}

	/**
	 * @return the event type for this occurence
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return the affected SecurityGroup
	 */
	public SecurityGroup getSecurityGroup() {
		return group;
	}

	/**
	 * @return the destination SecuritySet of a moved SecurityGroup
	 */
	public SecuritySet getSetDest() {
		return setDestination;
	}
}
