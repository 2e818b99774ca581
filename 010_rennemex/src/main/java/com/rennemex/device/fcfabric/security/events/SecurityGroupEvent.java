package com.rennemex.device.fcfabric.security.events;

import com.rennemex.device.fcfabric.security.SecurityGroup;

/**
 * This event is sent to all SecurityGroupListeners when a SecurityGroup
 * changes.
 * 
 */
public class SecurityGroupEvent extends java.util.EventObject {
	/** Security group members has been added. */
	public final static int GROUP_MEMBERS_ADDED = 1;
	/** Security group memrbers were removed. */
	public final static int GROUP_MEMBERS_REMOVED = 2;
	/** Security group information changed. */
	public final static int GROUP_CHANGED = 3;

	/**
	 * The caller's Vector is stored as given, not copied, so later changes to it show through
	 * getSecurityGroupMemberList.
	 */
	private java.util.Vector list;
	private int eventType;

	/**
	 * Constructor for an instance of this object.
	 * 
	 * @param source
	 *            the SecurityGroup
	 * @param list
	 *            the list of members that was affected
	 * @param eventType
	 *            the type of event that occurred on the SecurityGroup
	 */
	public SecurityGroupEvent(
            SecurityGroup source,
            java.util.Vector list,
            int eventType) {
		super(source);
		this.list = list;
		// Any int is accepted; only GROUP_MEMBERS_ADDED, GROUP_MEMBERS_REMOVED and GROUP_CHANGED
		// are defined.
		this.eventType = eventType;
	}

	/**
	 * @return the event type for this occurrence
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return the list of SecurityGroupMembers that were affected by this event
	 */
	public java.util.Vector getSecurityGroupMemberList() {
		return list;
	}
}
