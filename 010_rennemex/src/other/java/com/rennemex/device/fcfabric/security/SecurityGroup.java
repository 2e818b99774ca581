package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.security.events.SecurityGroupEvent;
import com.rennemex.device.fcfabric.security.events.SecurityGroupListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * The SecurityGroup class represents a RenneMex device security group. The displayable information
 * of the group comprises its name, its group type and a sorted list of SecurityGroupMember objects
 * (i.e. WWNs). The class provides a set of methods for the maintenance of the object (i.e. add,
 * delete, iterate, and update). Adding members returns error codes rather than throwing
 * exceptions. Registered listeners are notified whenever the group changes.
 */
public class SecurityGroup implements Serializable, Comparable {

    /**
     * Indexed directly by the GROUP_TYPE_* values, so its order must stay ISL, Port, MS to match
     * 0, 1 and 2. toString reads it without a range check, so a group type outside 0..2 throws
     * ArrayIndexOutOfBoundsException there.
     */
    static public final String[] groupTypeStrings = new String[] {
            DeviceUtilities.getResource("SecurityGroup.islType"),
            DeviceUtilities.getResource("SecurityGroup.portType"),
            DeviceUtilities.getResource("SecurityGroup.msType") };

    /**
     * A list of all of the listeners registered with this security group.
     */
    transient Vector<SecurityGroupListener> listeners = new Vector<SecurityGroupListener>();
    /**
     * Keeps track of whenever anything with the group changes.
     */
    private boolean dirtyFlag = false;

    /**
     * Name of this security group.
     */
    private String name = null;

    /**
     * These values double as indices into groupTypeStrings.
     */
    static public final int GROUP_TYPE_ISL = 0;
    static public final int GROUP_TYPE_PORT = 1;
    static public final int GROUP_TYPE_MS = 2;
    
    /** What type of members go in this group? groupTypeStrings indices */
    private int groupType = 0;

    /**
     * Sorted array of the members that belong to the group.
     */
    private Vector<SecurityGroupMember> members = new Vector<SecurityGroupMember>();

    /**
     * The maximum number of members a group can contain.
     */
    private int maxMembers = 0;

    /**
     * How many device sets this group applies to.
     */
    private int numberOfSetIn = 0;

    /**
     * constructor for class SecurityGroup.
     * 
     * @param name -
     *            A String object containing the name of this security group.
     * @param maxMembers -
     *            Maximum number of WWN entries the group may contain.
     */
    protected SecurityGroup( String name, int maxMembers ) {

        this.name = name;
        this.maxMembers = maxMembers;
    }
    
	public void removeListener(SecurityGroupListener listener) {
		
		// listeners is transient, so it is null after deserialization. Every listener method
		// recreates it on demand. An empty list has nothing to remove, so this returns at once.
		if ( listeners == null ) {
			listeners = new Vector<SecurityGroupListener>();
			return;
		}

        if ( listeners.contains( listener ) ) {
			listeners.remove(listener);
		}
	}

	public void addListener(SecurityGroupListener listener) {
		if ( listeners == null ) {
			listeners = new Vector<SecurityGroupListener>();
		}
		
        // A listener already registered is not added again, so it is notified at most once per
        // event.
        if ( !listeners.contains( listener ) ) {
			listeners.add(listener);
		}
	}
	
	private void fireEvent(SecurityGroupEvent e) {
		if ( listeners == null ) {
			listeners = new Vector<SecurityGroupListener>();
		}
		
		// Listeners are notified synchronously, in registration order.
		for (int i = 0; i < listeners.size(); ++i) {
			( (SecurityGroupListener)listeners.elementAt(i) ).securityGroupChanged(e);
		}
	}


    /* 
     * Records that this group was added to one more device set.
     */
    protected void addedToSet() {
        // The counter has no bounds. Unbalanced removals drive it below zero, and
        // isOrphanSecurityGroup treats a negative count as orphaned too.
        numberOfSetIn++;
    }

    /* 
     * Records that this group was removed from one device set.
     */
    protected void removedFromSet() {
        numberOfSetIn--;
    }

    /* 
     * True, if this group is no longer in any device set.
     */
    protected boolean isOrphanSecurityGroup() {
        return (numberOfSetIn <= 0);
    }
    
    /**
     * Returns the dirty flag.
     * 
     * @return The dirty flag.
     */
    protected boolean getDirtyFlag() {

        return this.dirtyFlag;
    }

    /**
     * Sets the dirty flag to FALSE.
     */
    protected void resetDirtyFlag() {

        this.dirtyFlag = false;
    }

    /**
     * Returns the groupType.
     * 
     * @return The groupType.
     */
    public int getSecurityGroupType() {
        return groupType;
    }
    
    /**
     * Sets the groupType.
     * 
     */
    public void setSecurityGroupType( int groupType ) {
        this.groupType = groupType;

        this.dirtyFlag = true;
        // Event code 3 marks a name or type change and carries an empty member list. Code 1 is
        // used for additions and code 2 for removals.
        fireEvent( new SecurityGroupEvent( this, new Vector(), 3));
    }

    /**
     * Returns the groupType in string form.
     * 
     * @return The groupType.
     */
    public String getSecurityGroupTypeStr() {
        switch (getSecurityGroupType()) {
            case GROUP_TYPE_ISL:
                return "ISL";
            case GROUP_TYPE_MS:
                return "MS";
            case GROUP_TYPE_PORT:
                return "Port";
            default:
                // An out-of-range type is rendered with its number here, whereas toString would
                // throw for the same value.
                return "Unknown group type=" + getSecurityGroupType();
        }
    }

    /**
     * <b>SecurityGroup.dump</b> Build a string that has the representation of the security group.
     * 
     * @return The string representation.
     */
    public String dump() {
        String result;
        
        result = "    Security group=" + getName()
                + " type=" + getSecurityGroupTypeStr() + "\n";

        SecurityGroupMember member = getFirstMember();
        
        // Each getNextMember step is a binary search, so the walk relies on the members staying
        // sorted.
        while (member != null) {
            result += member.dump() + "\n";
            member = getNextMember(member);
        }

        return result;
    }

    /**
     * <b>SecurityGroup.toString</b> Build a string that has the user presentable representation
     * of the object.
     * 
     * @return The string representation of the object.
     */
    public String toString() {
        return StringUtilities.formatString(
                DeviceUtilities.getResource("SecurityGroup.group"),
                new Object[] {
                    name,
                    groupTypeStrings[ getSecurityGroupType() ]
                });
    }

    /**
     * <b>SecurityGroup.setName</b> Set the name of this security group.
     * 
     * @param name -
     *            String object that contains the name of this security group.
     */
    void setName( String name ) {

        this.name = name;
        this.dirtyFlag = true;

        fireEvent( new SecurityGroupEvent( this, new Vector(), 3));
    }

    /**
     * <b>SecurityGroup.getName</b> Get the name of this SecurityGroup object.
     * 
     * @return String object that contains the name of this object.
     */
    public String getName() {

        return (this.name);
    }

    /**
     * <b>SecurityGroup.isMemberInSecurityGroup</b> Is the caller's SecurityGroupMember object a
     * member of this SecurityGroup object?
     * 
     * @param member -
     *            The SecurityGroupMember object to compare.
     * @return TRUE if the caller's object is a member.
     */
    public boolean isMemberInSecurityGroup( SecurityGroupMember member ) {

        return (getSecurityGroupMemberIndex( member ) >= 0);
    }

    /**
     * <b>SecurityGroup.getMemberCount</b> Return the number of SecurityGroupMember objects
     * exists in this group.
     * 
     * @return int -- Total number of SecurityGroupMember objects in the group.
     */
    public int getMemberCount() {

        return (this.members.size());
    }

    /**
     * <b>SecurityGroup.getMembersInSecurityGroup</b> Return the number of SecurityGroupMember
     * objects exists in this group.
     * 
     * @return int -- Total number of SecurityGroupMember objects in the group.
     */
    public int getMembersInSecurityGroup() {

        return (this.getMemberCount());
    }

    /**
     * <b>SecurityGroup.getFirstMember</b> Return the first member in this group.
     * 
     * @return SecurityGroupMember -- First ( 0 element) member in this array, if there is one.
     *         Otherwise, null is returned.
     */
    public SecurityGroupMember getFirstMember() {

        SecurityGroupMember result = null;

        // Returns null on an empty group, which ends member walks such as the one in dump.
        if ( this.members.size() > 0 ) {
            result = (SecurityGroupMember) this.members.elementAt( 0 );
        }

        return (result);
    }

    /**
     * <b>SecurityGroup.getLastMember</b> Return the last member in this group.
     * 
     * @return SecurityGroupMember -- Last member in this array, if there is one. Otherwise,
     *         null is returned.
     */
    public SecurityGroupMember getLastMember() {

        SecurityGroupMember result = null;

        if ( this.members.size() > 0 ) {
            result = (SecurityGroupMember) this.members.elementAt( this.members.size() - 1 );
        }

        return (result);
    }

    /**
     * <b>SecurityGroup.getNextMember</b> Given arg member, return the next member in the array.
     * 
     * @param member -
     *            The SecurityGroupMember object to start from.
     * @return SecurityGroupMember -- The next member to the caller's member, if it exists.
     *         Otherwise, null is returned.
     */
    public SecurityGroupMember getNextMember( SecurityGroupMember member ) {

        SecurityGroupMember result = null;

        if ( this.members.size() > 0 ) {
            int index = this.getSecurityGroupMemberIndex( member );

            /* If no index for this member, or end of array. */
            if ( index < 0 ) return null;
            // Returns null both for a member not in the group and for the last member.
            if ( (index + 1) < this.members.size() ) {
                result = (SecurityGroupMember) this.members.elementAt( index + 1 );
            }
        }

        return (result);
    }

    /**
     * <b>SecurityGroup.getPrevMember</b> Given arg member, return the previous member in the
     * array.
     * 
     * @param memb -
     *            The SecurityGroupMember object to start from.
     * @return SecurityGroupMember -- The previous member to the caller's member, if it exists.
     *         Otherwise, null is returned.
     */
    public SecurityGroupMember getPrevMember( SecurityGroupMember memb ) {

        SecurityGroupMember result = null;

        if ( this.members.size() > 0 ) {
            int index = this.getSecurityGroupMemberIndex( memb );

            /* If no index for this member, or start of array. */
            if ( index < 0 ) return null;
            if ( (index - 1) >= 0 ) {
                result = (SecurityGroupMember) this.members.elementAt( index - 1 );
            }
        }

        return (result);
    }

    /**
     * <b>SecurityGroup.addMembers</b> add all of the members to be added to the group list. The
     * function guarantees that the order of the members is maintained. Adding stops at the first
     * error.
     * 
     * @param members -
     *            Array to members list objects to add.
     * @return int -- 0 if successful, an error code if not.
     */
    int addMembers( Vector members ) {

        int result = 0;
        
        Vector<SecurityGroupMember> membersAdded = new Vector<SecurityGroupMember>();
        
        for (int i = 0; i < members.size() && result == 0; i++) {

            // The loop stops at the first nonzero code. Members added before the failure stay in
            // the group. The event always fires, even with an empty list, and carries only the
            // members actually added.
            result = this.addMemberToThisSecurityGroup( (SecurityGroupMember) members.elementAt( i ) );
            switch (result) {
                case 0: {
                    membersAdded.add( (SecurityGroupMember) members.elementAt( i ) );
                    break;
                }
            }
        }

        fireEvent( new SecurityGroupEvent( this, membersAdded, 1));

        return (result);
    }

    /**
     * <b>SecurityGroup.addMemberToThisSecurityGroup</b> Add the argument object to the
     * group's member array.
     * 
     * @param member -
     *            Member to add to the group.
     * @return int -- 0 if successful, an error code if not.
     */
    private int addMemberToThisSecurityGroup( SecurityGroupMember member ) {

        // Error codes: 105 means already a member, 103 means the group is at maxMembers, 112 means
        // the domain id binding is in use. Duplicates are reported before a full group. With
        // maxMembers 0 every add returns 103.
        if ( this.getSecurityGroupMemberIndex( member ) >= 0 )
            return 105;
        if ( this.members.size() >= this.maxMembers )
             return 103;

        /* Check for duplicate domain id bindings. */
        if (this.getSecurityGroupType() == SecurityGroup.GROUP_TYPE_ISL) {
            SecurityIslGroupMember isl;
            
            // In an ISL group the new member and every existing member must be
            // SecurityIslGroupMember, or the casts throw ClassCastException. A binding of 0 means
            // none and may repeat.
            isl = (SecurityIslGroupMember) member;
            
            /* If domain id binding to be checked for duplicate use. */
            if (isl.getDomainIdBinding() != 0) {
                /* Loop through all bindings looking for a duplicate. */
                for (int i = 0; i < this.members.size(); i += 1) {
                    
                    SecurityIslGroupMember islCheck = (SecurityIslGroupMember) this.members
                            .elementAt( i );
                    
                    if (isl.getDomainIdBinding() == islCheck.getDomainIdBinding())
                        return 112;
                }
            }
        }
        
        // Every path past this point succeeds, so the dirty flag is set only for real insertions.
        this.dirtyFlag = true;

        if ( this.members.size() == 0 ) {
            this.members.add( member );
            return 0;
        }

        /* Index to high and low boundaries */
        int low = 0;
        // Finds the insertion point that keeps members sorted by compareTo. Example with keys
        // [10,20,30,40], inserting 25: low 0, high 3, point 1 (20); 25 is not less, so low becomes
        // 1. The width is now 2, point is 2 (30); 25 is less, so high becomes 2. At width 1, 25
        // falls below 30, so point is 2, giving [10,20,25,30,40].
        int high = this.members.size() - 1;

        /* Current location in table */
        int point = (low + high) / 2;

        boolean done = false;
        while ( !done ) {
            // When the width is 2 or more, point lies strictly between low and high, so the range
            // always shrinks and the loop ends at width 0 or 1. A member equal to an element is
            // placed after it.
            switch (high - low) {
            case 0:
                if ( member.compareTo((SecurityGroupMember)this.members.elementAt( low )) < 0 ) {
                    point = low;
                } else {
                    point = low + 1;
                }
                
                done = true;
                break;

            case 1:
                if ( member.compareTo((SecurityGroupMember)this.members.elementAt( low )) < 0 ) {
                    point = low;
                } else if ( member.compareTo((SecurityGroupMember)this.members.elementAt( high )) < 0 ) {
                    point = high;
                } else {
                    point = high + 1;
                }
                
                done = true;;
                break;

            default:
                point = (high + low) / 2;
                
                if ( member.compareTo( this.members.elementAt( point ) )< 0 )
                    high = point;
                else
                    low = point;
                break;
            }
        }

        /* Insert the member into the sorted table. */
        this.members.insertElementAt( member, point );

        return 0;
    }

    /**
     * Names are ordered case-insensitively, with ties broken case-sensitively, so "abc" and "ABC"
     * are distinct but adjacent. This returns 0 only for identical names, matching equals.
     * Non-group arguments give -1.
     */
    public int compareTo( Object obj ) {
        if ( obj instanceof SecurityGroup ) {
            SecurityGroup other = (SecurityGroup) obj;
            
            int comp = this.getName().compareToIgnoreCase( other.getName() );
            if (comp == 0)
                comp = this.getName().compareTo( other.getName() );
            
            return comp;
        }
        return -1;
    }
    
    /**
     * <b>SecurityGroup.removeMembers</b> remove the members from this group. The function
     * assumes that the members array is sorted.
     * 
     * @param memb -
     *            Array to members list objects to remove.
     */
    public void removeMembers( Vector memb ) {
        int index;

        // Each member is looked up on its own, so the order of the input vector does not matter.
        // Members not found are skipped, yet the event still reports the whole input vector.
        for (int i = 0; i < memb.size(); i++) {
            index = this.getSecurityGroupMemberIndex( (SecurityGroupMember) memb.elementAt( i ) );

            if (index >= 0) {
                this.dirtyFlag = true;
                this.members.remove( index );
            }
        }
        
        fireEvent( new SecurityGroupEvent( this, memb, 2));
    }

    /**
     * <b>SecurityGroup.getSecurityGroupMemberIndex</b> find the index to the member in the
     * sorted members array. Returns a negative value, if not found.
     * 
     * @param member - The SecurityGroupMember object to locate.
     * @return int -- Non-negative index to the caller's member, if it exists.
     *         Otherwise, a negative value is returned.
     */
    public int getSecurityGroupMemberIndex( SecurityGroupMember member ) {

        // Valid only while members stays sorted by SecurityGroupMember.compareTo (WWN order). When
        // the member is absent, this returns -(insertion point) - 1.
        return Collections.binarySearch( (Vector) this.members, member );
    }

    /**
     * <b>SecurityGroup.equals</b> Compares two SecurityGroup objects. If they have the same name,
     * they are equal.
     * 
     * @param object -
     *            The specified Object to compare to this object.
     * @return TRUE if the name's of this object and the caller's object are identical.
     */
    public boolean equals( Object object ) {

        SecurityGroup sgroup;

        if (object instanceof SecurityGroup) {
            sgroup = (SecurityGroup) object;

            return (this.name.equals( sgroup.getName() ));
        }

        return (false);
    }


}
