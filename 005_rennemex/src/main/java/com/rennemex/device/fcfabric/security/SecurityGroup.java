package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.security.events.SecurityGroupEvent;
import com.rennemex.device.fcfabric.security.events.SecurityGroupListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * The purpose of the class is to allow the user to manage the
 * security groups within a fabric.
 *
 */

public class SecurityGroup implements Serializable, Comparable {
    /**
     * Indexed by the GROUP_TYPE_ constants, so this order must stay ISL, port, MS to match 0, 1,
     * 2. toString looks up the type here.
     */
    public final static String[] groupTypeStrings = {
        DeviceUtilities.getResource("SecurityGroup.islType"),
        DeviceUtilities.getResource("SecurityGroup.portType"),
        DeviceUtilities.getResource("SecurityGroup.msType")
    };

    public final static int GROUP_TYPE_ISL			= 0;
    public final static int GROUP_TYPE_PORT			= 1;

    public final static int GROUP_TYPE_MS			= 2; 
    
    /**
     * Transient, so this is null after deserialization. Every listener method recreates it before
     * use.
     */
    transient Vector listeners = new Vector();
    
    /**
     * Indicates that something in the group has changed since the
     * group was created or this flag was last reset
     *
     */
    private boolean dirtyFlag = false;
    
    private String name;
    private int groupType = GROUP_TYPE_ISL;
    private Vector members = new Vector();
    private int maxMembers;
    
    /**
     * Indicates how many sets this group is a member of. If 0 the group does
     * not belong to any set.
     * 
     *
     */
    private int numberOfSetIn = 0;

    /**
     * This constructor should be hidden from the package. We do this by having 
     * it protected. SecurityGroup objects should always be created via the 
     * manager which can add listeners and do other special handling.
     * @param name
     * @param maxMembers
     */
    protected SecurityGroup(String name, int maxMembers) {
        this.name = name;
        this.maxMembers = maxMembers;
    }
    
    /**
     * Remove a listener for changes to this security group
     * @param listener
     */
    public void removeListener(SecurityGroupListener listener) {
        if (listeners == null) {
            listeners = new Vector();
            return;
        }        
        
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Adds a listener for changes to this security group
     * @param listener
     */
    public void addListener(SecurityGroupListener listener) {
        if (listeners == null)
            listeners = new Vector();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    
    private void fireEvent(SecurityGroupEvent event) {
        if(listeners == null)
            listeners = new Vector();
        for(int i = 0; i < listeners.size(); i++) {
            SecurityGroupListener listener =
                (SecurityGroupListener) listeners.elementAt(i);
            listener.securityGroupChanged(event);
        }
    }
    
    /**
     * Called when security is part of a set. 
     *
     */
    protected void addedToSet() {
        numberOfSetIn++;
    }
    
    /**
     * Called when the security group is being removed from a set. 
     *
     */
    protected void removedFromSet() {
        numberOfSetIn--;
    }
    
    /**
     * @return true iff this is not a part of any set.
     *
     */
    protected boolean isOrphanSecurityGroup() {
        // Uses <= rather than == so a count driven below zero by extra removals still reads as
        // orphaned.
        return numberOfSetIn <= 0;
    }
    
    protected boolean getDirtyFlag() {
        return dirtyFlag;
    }
    
    /**
     * Called from the owner of the SecurityGroupSets
     *  
     */
    protected void resetDirtyFlag() {
        dirtyFlag = false;        
    }    
    
    public int getSecurityGroupType() {
        return groupType;
    }
    
    public void setSecurityGroupType(int groupType) {
        this.groupType = groupType;
        dirtyFlag = true;
        // Event code 3 is used for both type and name changes and carries an empty member vector.
        fireEvent(new SecurityGroupEvent(this, new Vector(), 3));
    }
    
    public String getSecurityGroupTypeStr() {
        
        switch(getSecurityGroupType()) {
            case GROUP_TYPE_ISL:
                return "ISL";
            case GROUP_TYPE_PORT:
                return "Port";
            case GROUP_TYPE_MS:
                return "MS";
            default:
                return "Unknown group type="+getSecurityGroupType();
        }
    }
    
    public String dump() {
        String ret = "    Security group="+getName() +" type="+getSecurityGroupTypeStr() + "\n";
        for(SecurityGroupMember member = getFirstMember(); member != null; member=getNextMember(member)) {
            ret = ret + member.dump();
            
            ret = ret + "\n";
        }
        return ret;
    }
    
    
    public String toString() {
        // The group type must be 0-2 here or the array lookup throws.
        return StringUtilities.formatString(DeviceUtilities.getResource("SecurityGroup.group"),
                new Object[] { name, groupTypeStrings[getSecurityGroupType()] });
    }

    /**
     * Package level so that it can only be called by the SecurityGroupSet.
     * @param name
     */
    void setName(String name) {
        this.name = name;
        dirtyFlag = true;
        fireEvent(new SecurityGroupEvent(this, new Vector(), 3));
    }

    public String getName() {
        return name;
    }

    public boolean isMemberInSecurityGroup(SecurityGroupMember member) {
        return (getSecurityGroupMemberIndex(member) >= 0);
    }

	public int getMemberCount() {
        return members.size();
    }
    
    public int getMembersInSecurityGroup() {
        return getMemberCount();
    }
    
    /**
     * Gets the first member
     *
     * @return null if there are no members in this group or the 
     *            first member in the group.
     */
    public SecurityGroupMember getFirstMember() {
        if (members.size() > 0) {
            return (SecurityGroupMember)members.elementAt(0);
        }
        else {
            return null;
        }
    }

    /**
     * @return the last member in this group or NULL if there are no 
     * members
     *
     */
    public SecurityGroupMember getLastMember() {
        if (members.size() > 0) {
            return (SecurityGroupMember)members.elementAt(members.size() - 1);
        }
        else {
            return null;
        }
    }
    
    /**
     * @param member
     * @return the element after member or null if member is not in
     *             the group or their is no next element.
     */
    public SecurityGroupMember getNextMember(SecurityGroupMember member) {
        // The position comes from a binary search, so any object with the same WWN locates the
        // stored member. Each call costs a search, which makes dump's walk n log n.
        if (members.size() > 0) {
	        int pos = getSecurityGroupMemberIndex(member);
	        
	        if (pos < 0) { // not found
                return null;
            }
	        if (pos + 1 < members.size()) {
	            return (SecurityGroupMember)members.elementAt(pos + 1);
            }
    	}
        return null;
    }
    
    /**
     * @param member
     * @return the element before member or null if member is not in
     *             in the group or their is no element preceding member.
     */
    public SecurityGroupMember getPrevMember(SecurityGroupMember member) {
        if (members.size() > 0) {
    	    int i = getSecurityGroupMemberIndex(member);
    	    if (i < 0) { // not found
                return null;
            }
        	i--;
        	
        	if (i >= 0) {
        	    return (SecurityGroupMember)members.elementAt(i);
            }
    	}
    	return null;
    }

    /**
     * Adds the members to the security group. Note that if one of the 
     * members already exists in his group, this function will return an 
     * error and the caller must decide whether to remove the member and
     * reattempt the add or bail out.  If an error occurs not all the members 
     * will be added to the group.
     * 
     * @param members Vector of SecurityGroupMembers to be added to this
     * 	 security group
     * @return an administration error code or 0 if no error.
     */
    int addMembers(Vector members) {
        // Stops at the first nonzero code, and members added before it stay in the group. The
        // event fires even on failure and lists only the members actually added, which may be
        // none.
        Vector addedMembers = new Vector();
        int rc = 0;

        for (int i = 0 ; i < members.size() && rc == 0 ;i++) {
            int ret = addMemberToThisSecurityGroup((SecurityGroupMember)members.elementAt(i));
            switch(ret) {
            case 0:
                addedMembers.add(members.elementAt(i));
                break;
            case 105:
	            rc = ret;
                break;
            default:
                rc = ret;
                break;
            }
        }
        
        fireEvent(new SecurityGroupEvent(this, addedMembers, 1));
        return rc;
    }
    
    /**
     * Attempts to add the new item to this security group, keeping the
     * members sorted.
     * 
     * @param newMember
     * @return an administration error code. 0 if success
     */
    private int addMemberToThisSecurityGroup(SecurityGroupMember newMember) {
		// Codes are 105 when the WWN is already present, 103 when the group holds maxMembers, and
		// 112 when an ISL binding clashes. All checks run before anything changes, so a refused
		// member leaves the group untouched.
		if (getSecurityGroupMemberIndex(newMember) >= 0) {
		    return 105;
        }
		
    	if (members.size() >= maxMembers) {
	        return 103;
    	}
    		
    	// In an ISL group every member must be a SecurityIslGroupMember or these casts throw. A
    	// binding of 0 means unbound and is never compared.
    	if (getSecurityGroupType() == SecurityGroup.GROUP_TYPE_ISL) {
            /*
             * If the member is not bound then we can't check for an overlap.
             * 
             * We could have more than one switch in the same security group that is not bound to
             * an ID. The user could then set one of them to another ID within the security group
             * and that would bind it. At that point it would be possible that a switch will have the same
             * binding value as one of the other switches in the security group with binding=0
             * without an error generating. 
             */
            SecurityIslGroupMember memberToAdd = (SecurityIslGroupMember)newMember;
            if (memberToAdd.getDomainIdBinding() != 0) {
                for(int i = 0; i < members.size() ;i++) {
                    SecurityIslGroupMember secIslGroupMember = (SecurityIslGroupMember)members.elementAt(i);
                    if (memberToAdd.getDomainIdBinding() == secIslGroupMember.getDomainIdBinding()) {
                        return 112;
                    }
                }
            }
        }
    		
    	// Set only after every check has passed.
    	dirtyFlag = true;
    		
    	if (members.size() == 0) {
    		members.add(newMember);
    		return 0;
    	}
    		
    	// Binary search for the insertion point that keeps members sorted by compareTo, which
    	// getSecurityGroupMemberIndex relies on. The point always lies in bottom..top+1. For
    	// example, with five members, bottom is 0 and top is 4, so the first compare is at 2. If
    	// the new member is smaller, top becomes 2 and the next compare is at 1. The gap of one
    	// then resolves to 0, 1 or 2.
    	int bottom = 0;
    	int top = members.size() - 1;
    	int comparePoint = (bottom + top ) / 2;
    		
	    boolean done = false;
    	    
        while (!done) {
            switch(top - bottom) {
            // Reached only when the group has exactly one member, because the default case never
            // closes the gap below one.
            case 0:
                if (newMember.compareTo((SecurityGroupMember)members.elementAt(bottom)) < 0)
                {
                    comparePoint = bottom;
                }else {
                    comparePoint = bottom + 1;
                }
                done = true;
                break;
                
            case 1:
                if (newMember.compareTo((SecurityGroupMember)members.elementAt(bottom)) < 0) {
                    comparePoint = bottom;
                } else if (newMember.compareTo((SecurityGroupMember)members.elementAt(top)) < 0) {
                    comparePoint = top;
                } else{
                    comparePoint = top + 1;
                }
                done = true;
                break;
            // The midpoint lies strictly between bottom and top here, so the range always shrinks
            // and stays at least one wide.
            default:
                comparePoint = (bottom + top ) / 2;
                if (newMember.compareTo((SecurityGroupMember)members.elementAt(comparePoint)) < 0) {
                    top = comparePoint;
                }
                else {
                    bottom = comparePoint;
                }
	        }
	    }
        
        members.insertElementAt(newMember, comparePoint);
	    return 0;
    }
    
    public int compareTo(Object o) {
        if (o instanceof SecurityGroup) {
            SecurityGroup securityGroup = (SecurityGroup) o;
            int diff = 0;
            
            // The case-insensitive compare comes first so names sort alphabetically regardless of
            // case. The case-sensitive tie-break returns 0 only for identical names, which matches
            // equals.
            diff = this.getName().compareToIgnoreCase(securityGroup.getName());
            if(diff == 0){
                diff = this.getName().compareTo(securityGroup.getName());
            }
            
            return diff;
        }

        // Anything that is not a SecurityGroup, including null, gives -1.
        return -1;
    }
    
    /**
     * Remove the members from the Security Group.  Note this function does 
     * not set errors for attempts to remove items that were not there.
     *
     */
    public void removeMembers(Vector membersToRemove) {
        for(int i = 0; i < membersToRemove.size(); i++) {
            
            // Members not in the group are skipped. The event still carries the full requested
            // vector, including skipped entries.
            int index = getSecurityGroupMemberIndex((SecurityGroupMember)membersToRemove.elementAt(i));
		
        	if (index >= 0) {
                dirtyFlag = true;
        		members.remove(index);
	        }
        }
        
        fireEvent(new SecurityGroupEvent(this, membersToRemove, 2));
    }

    /**
     * @param wwn
     * @return index into members to the member or a negative value if the member doesn't exist.
     */
    public int getSecurityGroupMemberIndex(SecurityGroupMember wwn) {
        // Valid only while members stay sorted. Lookup is by compareTo, that is by WWN, so a
        // distinct object with an equal WWN finds the stored member.
        return Collections.binarySearch(members, wwn);
    }
    
    /**
     * @param o
     * @return true iff the names are the same.
     */
    public boolean equals(Object o) {
        if (o instanceof SecurityGroup) {
            SecurityGroup group = (SecurityGroup) o;
            return this.name.equals(group.getName());
        } else {
            return false;
        }
    }
}
